package org.zenlevik.core.step.descriptor;

/**
 * The layout of a generated composite, named by its SWT layout class (e.g. GridLayout).
 */
public class LayoutDescriptor extends BeanModel {
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = set("type", this.type, type);
	}
}
