package org.zenlevik.core.ui.tables;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.context.ContextFactory;
import org.zenlevik.core.model.context.IModelAndJavaContext;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.ui.dialogs.ZenlevikTypeSelectionDialog;

/**
 * Restricts the element editor to CommonZenlevikTypes.ITYPE and opens a
 * ZenlevikTypeSelectionDialog instead. The editor is scoped either by a project or by an explicit
 * IModelAndJavaContext, never both, because the context constructor passes a null project.
 */
public class ZenlevikTypeCellEditor extends ZenlevikElementCellEditor {

	private IModelAndJavaContext searchContext;
	
	public ZenlevikTypeCellEditor(ColumnViewer parent) {
		// The cast selects the Project constructor, leaving both the project and the search
		// context null.
		this(parent, (Project)null);
	}
	
	public ZenlevikTypeCellEditor(ColumnViewer parent, Project project) {
		super(parent, CommonZenlevikTypes.ITYPE, project);
	}
	
	public ZenlevikTypeCellEditor(ColumnViewer parent, IModelAndJavaContext searchContext) {
		super(parent, CommonZenlevikTypes.ITYPE, null);
		// The search context is set only by this constructor, and buildDialog prefers it whenever
		// it is non-null.
		this.searchContext = searchContext;
	}
	
	@Override
	protected SelectionDialog buildDialog(Shell shell) {
		// Without a search context the dialog offers the types of the editor's project.
		ZenlevikTypeSelectionDialog dialog = new ZenlevikTypeSelectionDialog(shell,
				searchContext != null ? searchContext : ContextFactory.createBeanContext(getProject()), false);
		// The help context ID comes from the base editor, as in the parent's dialog.
		dialog.setHelpContextID(getHelpContextID());
		return dialog;
	}
	
}
