package org.zenlevik.core.ui.forms;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.ui.forms.editor.FormEditor;

/**
 * A form page contributed to org.zenlevik.ui.modelObjectFormPage. Its element names the model class
 * (coreType), the page class (formPageClass, made with the editor, the name as page id and the
 * description as title), whether the page is added (enabled), and the file extension (fileExtension)
 * whose files show the page of that id first.
 */
public class ModelObjectFormPageProvider extends AbstractModelformPageProvider {

	public static final String FILE_EXTENSION = "fileExtension"; //$NON-NLS-1$

	@Override
	protected ModelObjectFormPage createFormPage(FormEditor editor, String modelObjectFormPageClass, String name, String description)
			throws ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException, InstantiationException,
			IllegalAccessException, InvocationTargetException {
		return (ModelObjectFormPage) Class.forName(modelObjectFormPageClass).getConstructor(FormEditor.class, String.class, String.class)
				.newInstance(editor, name, description);
	}

	@Override
	public String getFileExtension() {
		return config.getAttribute(FILE_EXTENSION);
	}
}
