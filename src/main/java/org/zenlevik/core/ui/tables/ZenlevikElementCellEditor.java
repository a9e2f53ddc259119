/*
 * Each time a dialog is needed, builds a fresh model context from the stored project and type, and
 * returns a ZenlevikObjectSelectionDialog that carries the editor's help context ID. Subclasses
 * read the stored project and type through the protected getters.
 */
package org.zenlevik.core.ui.tables;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.context.ContextFactory;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.ui.dialogs.ZenlevikObjectSelectionDialog;
import org.zenlevik.core.ui.providers.ZenlevikElementLabelProvider;
import org.zenlevik.ui.tables.SelectionDialogCellEditor;

/**
 * Cell editor that opens a selection dialog of model elements of one ZenlevikType, optionally scoped
 * to a project.
 */
public class ZenlevikElementCellEditor extends SelectionDialogCellEditor {
	
	private Project project;
	private ZenlevikType type;
	
	public ZenlevikElementCellEditor(ColumnViewer parent, ZenlevikType zenlevikType) {
		// Without a project, null is what ContextFactory receives when the dialog is built.
		this(parent, zenlevikType, null);
	}
	
	public ZenlevikElementCellEditor(ColumnViewer parent, ZenlevikType zenlevikType, Project project) {
		super(parent, ZenlevikElementLabelProvider.DEFAULT_INSTANCE);
		this.type = zenlevikType; 
		this.project = project;
	}
	
	protected Project getProject() {
		return project;
	}
	
	protected ZenlevikType getType() {
		return type;
	}
	
	@Override
	protected SelectionDialog buildDialog(Shell shell) {
		// The context is created on every call, not cached. It always combines the stored project,
		// which may be null, with the stored type.
		IModelContext context = ContextFactory.createProjectContext(getProject(), type);
		ZenlevikObjectSelectionDialog dialog = new ZenlevikObjectSelectionDialog(shell, context, false);
		dialog.setHelpContextID(getHelpContextID());
		return dialog;
	}

	@Override
	protected boolean dependsOnExternalFocusListener() {
		return false;
	}
}
