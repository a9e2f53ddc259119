package org.zenlevik.core.step.descriptor;

/**
 * A text field of a generated property section, bound to a field of the step's model.
 */
public class TextControlDescriptor extends ControlDescriptor {
	private String modelFieldName;
	private boolean multiLine;

	public String getModelFieldName() {
		return modelFieldName;
	}

	public void setModelFieldName(String modelFieldName) {
		this.modelFieldName = set("modelFieldName", this.modelFieldName, modelFieldName);
	}

	public boolean isMultiLine() {
		return multiLine;
	}

	public void setMultiLine(boolean multiLine) {
		this.multiLine = set("multiLine", this.multiLine, multiLine);
	}
}
