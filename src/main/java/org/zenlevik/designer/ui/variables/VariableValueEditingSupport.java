/*
 * Supplies the cell editing for the initial-value column of the variables table. The viewer,
 * editing-domain provider and edited feature go straight to the primitive value editing support,
 * and its cell editor is returned unchanged.
 */
package org.zenlevik.designer.ui.variables;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.zenlevik.core.model.variable.VariableDeclaration;

/**
 * Editing support for VariableDeclaration initial values.
 *
 */
public class VariableValueEditingSupport extends PrimitiveValueEditingSupport {
	/**
	 * Creates the editing support
	 * @param viewer the VariablesTable viewer
	 * @param editProvider provides the editing domain
	 * @param modelFeature the variable feature edited (initialValue)
	 */
	public VariableValueEditingSupport(ColumnViewer viewer, IEditingDomainProvider editProvider, EStructuralFeature modelFeature) {
		super(viewer, editProvider, modelFeature);
	}
	
	/**
	 * Creates and returns a cell editor, using the default primitive value editor.
	 */
	protected CellEditor getCellEditor(Object element) {
		CellEditor editor = null;
		// Rows must be VariableDeclaration instances; any other element fails this cast with a
		// ClassCastException before an editor is made.
		VariableDeclaration declaration = (VariableDeclaration)element;
		editor = super.getCellEditor(element);
		return editor;
	}
}
