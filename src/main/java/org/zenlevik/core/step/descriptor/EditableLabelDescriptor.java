package org.zenlevik.core.step.descriptor;

/**
 * A label the user edits in place on the diagram: besides the view text it has the text shown
 * while editing (editText) and in the editor (editorText).
 */
public class EditableLabelDescriptor extends LabelDescriptor {
	private String editText;
	private String editorText;

	public EditableLabelDescriptor(ExtensionDescriptor parentDescriptor, String bundleName) {
		super(parentDescriptor, bundleName);
	}

	public String getEditText() {
		return editText;
	}

	public void setEditText(String editText) {
		this.editText = set("editText", this.editText, editText);
	}

	public String getEditorText() {
		return editorText;
	}

	public void setEditorText(String editorText) {
		this.editorText = set("editorText", this.editorText, editorText);
	}

	@Override
	protected void read(RegistryElement element) {
		super.read(element);
		setEditText(element.getAttribute("editText"));
		setEditorText(element.getAttribute("editorText"));
	}
}
