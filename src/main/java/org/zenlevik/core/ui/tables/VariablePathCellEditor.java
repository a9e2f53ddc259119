/*
 * A table cell editor that edits a variable path by opening a variable path selection dialog and
 * taking the dialog's selected path as the new cell value. Every constructor ends in the
 * four-argument one, which fixes the edited type to variable paths and requires a non-null filter
 * provider. The editor gets its model context either as a fixed value or from a context provider.
 * When a provider is present, it is asked again each time a dialog is built.
 */
package org.zenlevik.core.ui.tables;

import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.designer.ui.variables.selection.IFilterProvider;
import org.zenlevik.designer.ui.variables.selection.IModelContextProvider;
import org.zenlevik.designer.ui.variables.selection.VariablePathSelectionDialog;
import org.zenlevik.designer.ui.variables.selection.VariableTreeViewerFilter;

/**
 * Specialized cell editor for the selection of variable.
 */
public class VariablePathCellEditor extends ZenlevikElementCellEditor {
	
	/**
	 * Context handed to the dialog; buildDialog overwrites it from the context provider when one
	 * is present, so each new dialog sees the provider's current context.
	 */
	private IModelContext variableProvider;
	
	private IFilterProvider filterProvider;
	
	/**
	 * Optional; when null, the context given at construction is used unchanged.
	 */
	private IModelContextProvider variableContextProvider;
	
	public VariablePathCellEditor(ColumnViewer parent, IModelContext context) {
		this(parent, context, IFilterProvider.EmptyInstance);
	}

	public VariablePathCellEditor(ColumnViewer parent, IModelContextProvider variableContextProvider) {
		// The context starts as null here and is filled from the provider on each dialog build.
		this(parent, null, variableContextProvider, IFilterProvider.EmptyInstance);
	}
	
	public VariablePathCellEditor(ColumnViewer parent, IModelContext context, IFilterProvider filterProvider) {
		this(parent, context, null, filterProvider);
	}
	
	public VariablePathCellEditor(ColumnViewer parent, IModelContext context, IModelContextProvider variableContextProvider, IFilterProvider filterProvider) {
	    super(parent, CommonZenlevikTypes.VARIABLEPATH, null);
	    variableProvider = context;
	    this.variableContextProvider = variableContextProvider;
	    // Checked up front because buildDialog calls getFilters on it without a null test.
	    Assert.isNotNull(filterProvider, "filterProvider");
	    this.filterProvider = filterProvider;
	}
	
	@Override
	protected SelectionDialog buildDialog(Shell shell) {
		List<VariableTreeViewerFilter> filters = filterProvider.getFilters();
		if (variableContextProvider != null) {
			// The context is fetched again for every dialog, so a change in the provider's context
			// between openings is picked up.
			variableProvider = variableContextProvider.getContext();
		}
		VariablePathSelectionDialog dialog = new VariablePathSelectionDialog(shell, variableProvider, filters, null, variableContextProvider);
		dialog.setHelpContextID(getHelpContextID());
		return dialog;
	}

	@Override
	protected Object getDialogResult(SelectionDialog dialog) {
		// The cast holds for dialogs created by buildDialog, which always builds a
		// VariablePathSelectionDialog.
		VariablePathSelectionDialog variableDialog = (VariablePathSelectionDialog)dialog;		
		return variableDialog.getSelectedVariablePath();
	}
	
}
