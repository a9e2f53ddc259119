/*
 * Selects either a variable or an operation for an ActionMapping, and keeps the two mutually
 * exclusive: the editing domain it is given is wrapped so that setting one of the two features
 * also unsets the other in the same command. Any element type other than those two is rejected at
 * construction.
 */
package org.zenlevik.designer.ui.webcontroller.actionmappings;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.CommandParameter;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.web.WebPackage;
import org.zenlevik.designer.ui.controls.ZenlevikElementSelectionField;
import org.zenlevik.ui.emf.DelegatingEditingDomain;

class VariableOrOperationSelectionField extends ZenlevikElementSelectionField {
	
	/** EStructuralFeature of ActionMapping#getOperation */
	private static final EStructuralFeature OPERATION_FEATURE = WebPackage.eINSTANCE.getActionMapping_Operation();
	/** EStructuralFeature of ActionMapping#getVariable */
	private static final EStructuralFeature VARIABLE_FEATURE = WebPackage.eINSTANCE.getActionMapping_Variable();
	
	/**
	 * @see org.zenlevik.designer.ui.controls.ZenlevikElementSelectionField#ZenlevikElementSelectionField(Composite,
	 * 		int, ZenlevikType)
	 */
	public VariableOrOperationSelectionField(Composite parent, int style,
			ZenlevikType elementType) {
		super(parent, style, elementType);
		// Only control operations and variables can be selected with this field
		if (!(CommonZenlevikTypes.VARIABLEDECLARATION.equals(elementType) || CommonZenlevikTypes.SWOPERATION
				.equals(elementType))) {
			throw new IllegalArgumentException("elementType must be either VARIABLEDECLARATION or SWOPERATION"); //$NON-NLS-1$
		}
	}
	
	/**
	 * @see org.zenlevik.designer.ui.controls.ZenlevikElementSelectionField#init(org.eclipse.emf.edit.domain.EditingDomain)
	 */
	@Override
	public void init(EditingDomain anEditingDomain) {
		// Only createCommand is overridden; every other call on the wrapper passes to the given
		// domain.
		super.init(new DelegatingEditingDomain(anEditingDomain) {
			@Override
			public Command createCommand(Class<? extends Command> commandClass,
					CommandParameter parameter) {
				Command command = super.createCommand(commandClass, parameter);
				// Only SetCommands are extended; any other command class is returned as the
				// delegate built it.
				if (commandClass == SetCommand.class) {
					EStructuralFeature featureToClear = null;
					if(VARIABLE_FEATURE.equals(parameter.feature)){
						featureToClear = OPERATION_FEATURE;
					}
					else if(OPERATION_FEATURE.equals(parameter.feature)) {
						featureToClear = VARIABLE_FEATURE;
					}
					if (featureToClear != null) {
						// The unset command is built on the delegate, so it does not pass through
						// this override again.
						Command extraCommand = SetCommand.create(getDelegate(), parameter.owner, featureToClear, SetCommand.UNSET_VALUE);
						// Chaining makes one command: selecting a variable while an operation is
						// set unsets the operation, and a single undo restores both.
						command = command.chain(extraCommand);
					}
				}
				return command;
			}
			
		});
		
	}

}
