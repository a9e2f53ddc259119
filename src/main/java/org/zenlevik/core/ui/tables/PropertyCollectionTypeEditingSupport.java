/*
 * Applies an edited Property by changing the row's existing Property object in place inside an EMF
 * ChangeCommand, rather than setting the feature to a new object. Both the row element and the
 * edited value must be Property instances. Otherwise getCommand returns null.
 */
package org.zenlevik.core.ui.tables;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.ChangeCommand;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.zenlevik.core.generation.util.CollectionTypeUtils;
import org.zenlevik.core.model.bean.Property;
import org.zenlevik.ui.tables.EMFEditingSupport;

public class PropertyCollectionTypeEditingSupport extends EMFEditingSupport {

	public PropertyCollectionTypeEditingSupport(ColumnViewer viewer, IEditingDomainProvider editProvider, 
			EStructuralFeature modelFeature) {
		// Passes a null cell editor to the base class.
		super(viewer, null, editProvider, modelFeature);
	}
	
	public PropertyCollectionTypeEditingSupport(ColumnViewer viewer, CellEditor editor, IEditingDomainProvider editProvider, 
			EStructuralFeature modelFeature) {
		super(viewer, editor, editProvider, modelFeature);
	}
	
	protected Command getCommand(final Object element, final Object newValue) {
		Command command = null;
		if ((element instanceof Property) && (newValue instanceof Property)) {
			final Property oldProperty = (Property)element;
			final Property newProperty = (Property)newValue;
			// ChangeCommand records every change made under oldProperty while doExecute runs, so
			// undo can restore the earlier state.
			command = new ChangeCommand(oldProperty) {
				
				@Override
				protected void doExecute() {
					// Hands the edited Property and the row's Property, in that order, to
					// CollectionTypeUtils.copyProperty, while the recorder watches the row's
					// Property.
					CollectionTypeUtils.copyProperty(newProperty, oldProperty);
				}
			};
		}
		return command;
	}
	
}
