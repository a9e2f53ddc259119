package org.zenlevik.ui.tables;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.ViewerCell;

/**
 * Editing support for one feature of the rows of a table. The edited value is stored with a
 * command built by the {@link EditCommandFactory} and executed on the command stack of the
 * editing domain, so every edit can be undone.
 */
public class EMFEditingSupport extends EditingSupport {

	/** Choice standing for "no value" in drop-down lists; it is stored as null. */
	public static final Object NULL_VALUE = new Object() {
		@Override
		public String toString() {
			return ""; //$NON-NLS-1$
		}
	};

	private CellEditor cellEditor;
	private final IEditingDomainProvider editProvider;
	private final EStructuralFeature feature;
	private EditCommandFactory commandFactory = new EditCommandFactory(this);
	private CellEditablePolicy cellEditablePolicy;

	public EMFEditingSupport(ColumnViewer viewer, IEditingDomainProvider editProvider, EStructuralFeature feature) {
		this(viewer, null, editProvider, feature);
	}

	public EMFEditingSupport(ColumnViewer viewer, CellEditor cellEditor, IEditingDomainProvider editProvider,
			EStructuralFeature feature) {
		super(viewer);
		this.cellEditor = cellEditor;
		this.editProvider = editProvider;
		this.feature = feature;
	}

	public EditingDomain getEditingDomain() {
		return editProvider.getEditingDomain();
	}

	public EStructuralFeature getFeature() {
		return feature;
	}

	public void setCellEditor(CellEditor cellEditor) {
		this.cellEditor = cellEditor;
	}

	public void setCommandFactory(EditCommandFactory commandFactory) {
		this.commandFactory = commandFactory;
	}

	public void setCellEditablePolicy(CellEditablePolicy cellEditablePolicy) {
		this.cellEditablePolicy = cellEditablePolicy;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		return cellEditor;
	}

	@Override
	protected boolean canEdit(Object element) {
		CellEditor editor = getCellEditor(element);
		return editor != null && (cellEditablePolicy == null || cellEditablePolicy.isEditable(editor, element));
	}

	/**
	 * Returns the model value of the row's feature; the row itself when no feature is given.
	 */
	@Override
	protected Object getValue(Object element) {
		return feature == null ? element : ((EObject) element).eGet(feature);
	}

	/**
	 * Returns the value shown in the cell editor for the row; the model value by default.
	 */
	protected Object getValueForEditor(Object rowObject) {
		return getValue(rowObject);
	}

	/**
	 * Returns the model value that the cell editor holds; its value by default.
	 */
	protected Object getValueFromEditor(CellEditor editor) {
		return editor.getValue();
	}

	protected boolean isValueChanged(Object newValue, Object oldValue) {
		return newValue == null ? oldValue != null : !newValue.equals(oldValue);
	}

	/**
	 * Returns the command that stores the new value into the row.
	 */
	protected Command getCommand(Object element, Object newValue) {
		commandFactory.setEditingSupport(this);
		return commandFactory.createSetCommand(element, newValue);
	}

	@Override
	protected void initializeCellEditorValue(CellEditor editor, ViewerCell cell) {
		Object value = getValueForEditor(cell.getElement());
		if (value == null && editor instanceof TextCellEditor) {
			value = ""; //$NON-NLS-1$
		}
		editor.setValue(value);
	}

	@Override
	protected void saveCellEditorValue(CellEditor editor, ViewerCell cell) {
		setValue(cell.getElement(), getValueFromEditor(editor));
	}

	/**
	 * Executes the command storing the value when it differs from the model value.
	 */
	@Override
	protected void setValue(Object element, Object value) {
		if (value == NULL_VALUE) {
			value = null;
		}
		if (!isValueChanged(value, getValue(element))) {
			return;
		}
		Command command = getCommand(element, value);
		if (command != null && command.canExecute()) {
			getEditingDomain().getCommandStack().execute(command);
			getViewer().update(element, null);
		}
	}
}
