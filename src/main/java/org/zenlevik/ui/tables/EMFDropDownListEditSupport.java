package org.zenlevik.ui.tables;

import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Edits a feature with a read-only drop-down list. The choices are either a fixed list or come
 * from a content provider that gets the edited row as its input.
 */
public class EMFDropDownListEditSupport extends EMFEditingSupport {

	private final ComboBoxViewerCellEditor comboEditor;
	private final boolean inputIsRow;

	public EMFDropDownListEditSupport(ColumnViewer viewer, IEditingDomainProvider editProvider, EStructuralFeature feature,
			ILabelProvider labelProvider, List<Object> values) {
		this(viewer, editProvider, feature, new ArrayContentProvider(), labelProvider, false);
		comboEditor.setInput(values);
	}

	public EMFDropDownListEditSupport(ColumnViewer viewer, IEditingDomainProvider editProvider, EStructuralFeature feature,
			IStructuredContentProvider listProvider, ILabelProvider labelProvider) {
		this(viewer, editProvider, feature, listProvider, labelProvider, true);
	}

	private EMFDropDownListEditSupport(ColumnViewer viewer, IEditingDomainProvider editProvider, EStructuralFeature feature,
			IStructuredContentProvider listProvider, ILabelProvider labelProvider, boolean inputIsRow) {
		super(viewer, editProvider, feature);
		this.inputIsRow = inputIsRow;
		comboEditor = new ComboBoxViewerCellEditor((Composite) viewer.getControl(), SWT.READ_ONLY);
		comboEditor.setContentProvider(listProvider);
		comboEditor.setLabelProvider(labelProvider);
		setCellEditor(comboEditor);
	}

	public void setVisibleItemCount(int count) {
		comboEditor.setVisibleItemCount(count);
	}

	public void setListSorted(boolean sorted) {
		comboEditor.setListSorted(sorted);
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		if (inputIsRow) {
			comboEditor.setInput(element);
		}
		return comboEditor;
	}
}
