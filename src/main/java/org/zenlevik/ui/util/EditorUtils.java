package org.zenlevik.ui.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.editors.text.EditorsUI;
import org.eclipse.ui.ide.IDE;

/**
 * Opens editors in the active workbench page.
 */
public class EditorUtils
{
	/**
	 * Opens the file in its default editor and activates it.
	 */
	public static IEditorPart openEditor(IFile file) throws PartInitException
	{
		return openEditor(file, true);
	}

	/**
	 * Opens the file in its default editor.
	 */
	public static IEditorPart openEditor(IFile file, boolean activate) throws PartInitException
	{
		return IDE.openEditor(EclipseUIUtils.getActiveWorkbenchPage(), file, activate);
	}

	/**
	 * Opens the input in the plain text editor, e.g. to look at a model file the form editor cannot
	 * read.
	 */
	public static IEditorPart openTextEditor(IEditorInput input) throws PartInitException
	{
		return EclipseUIUtils.getActiveWorkbenchPage().openEditor(input, EditorsUI.DEFAULT_TEXT_EDITOR_ID);
	}
}
