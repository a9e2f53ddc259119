package org.zenlevik.ui.databinding.emf;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.databinding.edit.EMFEditProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.zenlevik.ui.databinding.DataBindingProvider;
import org.zenlevik.ui.databinding.table.TableDescriptor;
import org.zenlevik.ui.tables.EMFEditingSupport;

/**
 * Binds widgets to the features of an EMF object, named by feature name. With an editing domain
 * every change is a command on its command stack, so it can be undone.
 */
public class EMFDataBindingProvider extends DataBindingProvider {

	private EditingDomain editingDomain;

	public void setEditingDomain(EditingDomain editingDomain) {
		this.editingDomain = editingDomain;
	}

	public EditingDomain getEditingDomain() {
		return editingDomain;
	}

	private static EStructuralFeature getFeature(Object model, String propertyName) {
		EStructuralFeature feature = ((EObject) model).eClass().getEStructuralFeature(propertyName);
		if (feature == null) {
			throw new IllegalArgumentException(((EObject) model).eClass().getName() + " has no feature " + propertyName); //$NON-NLS-1$
		}
		return feature;
	}

	@Override
	protected IObservableValue<?> observeValue(Object model, String propertyName) {
		EStructuralFeature feature = getFeature(model, propertyName);
		return editingDomain != null ? EMFEditProperties.value(editingDomain, feature).observe(model)
				: EMFProperties.value(feature).observe(model);
	}

	@Override
	protected IObservableList<?> observeList(Object model, String propertyName) {
		EStructuralFeature feature = getFeature(model, propertyName);
		return editingDomain != null ? EMFEditProperties.list(editingDomain, feature).observe(model)
				: EMFProperties.list(feature).observe(model);
	}

	@Override
	public TableSupport createBoundTableSupport(TableDescriptor tableDescriptor) {
		return new TableSupport() {
			public Object getValue(Object row, String propertyName) {
				return ((EObject) row).eGet(getFeature(row, propertyName));
			}

			public EditingSupport createEditingSupport(TableViewer viewer, CellEditor editor, final String propertyName) {
				return new EMFEditingSupport(viewer, editor, () -> editingDomain, null) {
					@Override
					protected Object getValue(Object element) {
						return ((EObject) element).eGet(EMFDataBindingProvider.getFeature(element, propertyName));
					}

					@Override
					protected Command getCommand(Object element, Object newValue) {
						return SetCommand.create(editingDomain, element, EMFDataBindingProvider.getFeature(element, propertyName), newValue);
					}
				};
			}
		};
	}
}
