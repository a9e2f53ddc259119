package org.zenlevik.core.step.descriptor;

/**
 * A label element of a step (attribute viewText): the text shown for a node, a connection or
 * a properties sheet.
 */
public class LabelDescriptor extends ExtensionDescriptor {
	private String viewText;

	public LabelDescriptor(ExtensionDescriptor parentDescriptor, String bundleName) {
		super(parentDescriptor, bundleName);
	}

	public String getViewText() {
		return viewText;
	}

	public void setViewText(String viewText) {
		this.viewText = set("viewText", this.viewText, viewText);
	}

	@Override
	protected void read(RegistryElement element) {
		setViewText(element.getAttribute("viewText"));
	}
}
