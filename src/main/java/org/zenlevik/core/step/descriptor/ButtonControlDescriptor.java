package org.zenlevik.core.step.descriptor;

/**
 * A button of a generated property section (push, check box or radio, by type), with its text
 * and the model field it is bound to.
 */
public class ButtonControlDescriptor extends ControlDescriptor {
	private String type;
	private String modelFieldName;
	private String text;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = set("type", this.type, type);
	}

	public String getModelFieldName() {
		return modelFieldName;
	}

	public void setModelFieldName(String modelFieldName) {
		this.modelFieldName = set("modelFieldName", this.modelFieldName, modelFieldName);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = set("text", this.text, text);
	}
}
