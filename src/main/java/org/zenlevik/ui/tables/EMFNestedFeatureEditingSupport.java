package org.zenlevik.ui.tables;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;

/**
 * Edits a feature of the object that a row holds in its primary feature. Rows whose primary
 * feature is empty cannot be edited.
 */
public class EMFNestedFeatureEditingSupport extends EMFEditingSupport {

	private final EStructuralFeature primaryFeature;

	public EMFNestedFeatureEditingSupport(ColumnViewer viewer, CellEditor cellEditor, IEditingDomainProvider editProvider,
			EStructuralFeature primaryFeature, EStructuralFeature nestedFeature) {
		super(viewer, cellEditor, editProvider, nestedFeature);
		this.primaryFeature = primaryFeature;
	}

	private EObject getNestedObject(Object element) {
		return (EObject) ((EObject) element).eGet(primaryFeature);
	}

	@Override
	protected boolean canEdit(Object element) {
		return getNestedObject(element) != null && super.canEdit(element);
	}

	@Override
	protected Object getValue(Object element) {
		EObject nested = getNestedObject(element);
		return nested == null ? null : nested.eGet(getFeature());
	}

	@Override
	protected Command getCommand(Object element, Object newValue) {
		return SetCommand.create(getEditingDomain(), getNestedObject(element), getFeature(), newValue);
	}
}
