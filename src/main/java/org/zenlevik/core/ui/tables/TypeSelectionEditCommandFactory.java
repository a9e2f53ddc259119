/*
 * Extends the base set command for a type feature so that choosing a non-null type also resets a
 * companion value feature. It does this by chaining a SetCommand with UNSET_VALUE after the
 * primary set. The chained command is a compound one, so a single undo reverts both the type and
 * the value.
 */
package org.zenlevik.core.ui.tables;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.SetCommand;
import org.zenlevik.ui.tables.EMFEditingSupport;
import org.zenlevik.ui.tables.EditCommandFactory;

public class TypeSelectionEditCommandFactory extends EditCommandFactory {

	private EStructuralFeature valueFeature;
	
	public TypeSelectionEditCommandFactory(EStructuralFeature valueFeature) {
		// Passes a null editing support to the base factory.
		this(null, valueFeature);
	}
	
	public TypeSelectionEditCommandFactory(EMFEditingSupport editingSupport, EStructuralFeature valueFeature) {
		super(editingSupport);
		this.valueFeature = valueFeature;
	}

	@Override
	public Command createSetCommand(Object element, Object newValue) {
		Command primaryCommand = super.createSetCommand(element, newValue);
		// Without a value feature, or when the type is cleared to null, only the primary set runs.
		if ((valueFeature != null) && (newValue != null)) {
			Command setValue = SetCommand.create(getEditingDomain(), element, 
												 valueFeature, SetCommand.UNSET_VALUE);
			return primaryCommand.chain(setValue);
		}
		else {
			return primaryCommand;
		}
	}
	
}
