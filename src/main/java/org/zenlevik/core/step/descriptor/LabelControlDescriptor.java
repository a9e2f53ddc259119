package org.zenlevik.core.step.descriptor;

/**
 * A label of a generated property section: its text, and whether it marks a required field or
 * is a hyperlink.
 */
public class LabelControlDescriptor extends ControlDescriptor {
	private String text;
	private boolean required;
	private boolean hyperlink;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = set("text", this.text, text);
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = set("required", this.required, required);
	}

	public boolean isHyperlink() {
		return hyperlink;
	}

	public void setHyperlink(boolean hyperlink) {
		this.hyperlink = set("hyperlink", this.hyperlink, hyperlink);
	}
}
