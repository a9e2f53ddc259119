/*
 * A table cell editor that picks a file under the project's web root through a project file
 * selection dialog and returns its path formatted for web use. The project is either fixed at
 * construction or resolved from an element provider each time a dialog is built. The path format
 * starts from the dialog's default and can be replaced before a dialog is built.
 */
package org.zenlevik.core.ui.tables;

import java.text.MessageFormat;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.context.IZenlevikElementProvider;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.ui.dialogs.ProjectFileSelectionDialog;
import org.zenlevik.core.ui.providers.ZenlevikElementLabelProvider;
import org.zenlevik.ui.tables.SelectionDialogCellEditor;

/**
 * Specialized cell editor for the selection of files under
 * the project WebRoot.
 */
public class WebRootFileCellEditor extends SelectionDialogCellEditor {

	/**
	 * The project displayed in the selection dialog
	 */
	private Project project;
	
	/**
	 * A provider of the project if it is not yet known
	 */
	private IZenlevikElementProvider modelProvider;
	
	/**
	 * Applied to each dialog when it is built, so setPathFormat only affects dialogs built after
	 * the call.
	 */
	private MessageFormat pathFormat;

	/**
	 * Each constructor sets exactly one of project and modelProvider; the assertion keeps
	 * getProject from calling a null provider.
	 */
	public WebRootFileCellEditor(ColumnViewer parent, IZenlevikElementProvider modelProvider) {
		super(parent, ZenlevikElementLabelProvider.DEFAULT_INSTANCE);
		Assert.isNotNull(modelProvider, "modelProvider");
		this.modelProvider = modelProvider;
		
		//Default format
		pathFormat = ProjectFileSelectionDialog.DefaultWebRootPathFormat;
	}

	public WebRootFileCellEditor(ColumnViewer parent, Project project) {
		super(parent, ZenlevikElementLabelProvider.DEFAULT_INSTANCE);
		Assert.isNotNull(project, "project");
		this.project = project;
		
		//Default format
		pathFormat = ProjectFileSelectionDialog.DefaultWebRootPathFormat;
	}

	public void setPathFormat(MessageFormat format) {
		Assert.isNotNull(format, "format");
		this.pathFormat = format;
	}

	/**
	 * A fixed project takes precedence. Otherwise the project is derived from the provider's
	 * current element on every call, so the dialog follows changes to that element.
	 */
	protected Project getProject() {
		if (project != null) {
			return project;
		}
		return ModelUtils.getProject(modelProvider.getElement());
	}
	
	@Override
	protected SelectionDialog buildDialog(Shell shell) {
		ProjectFileSelectionDialog dialog = ProjectFileSelectionDialog.getWebRootFolderInstance(shell, getProject());
		dialog.setPathFormat(pathFormat);
		dialog.setHelpContextID(getHelpContextID());
		return dialog;
	}

	@Override
	protected Object getDialogResult(SelectionDialog dialog) {
		// The cast holds for dialogs created by buildDialog, which always builds a
		// ProjectFileSelectionDialog.
		ProjectFileSelectionDialog fileDialog = (ProjectFileSelectionDialog)dialog;
		//Format the path in web mode
		return fileDialog.getSelectedFilePath(true);
	}
	
}
