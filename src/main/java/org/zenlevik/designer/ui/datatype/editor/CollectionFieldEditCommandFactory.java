/*
 * When a field's collection flag is set through the table, this chains an unset of the field's
 * primary-key flag onto the base set command. The chained command then runs, and undoes, as one
 * step, so a collection field never keeps the key flag.
 */
package org.zenlevik.designer.ui.datatype.editor;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.edit.command.SetCommand;
import org.zenlevik.core.model.data.DataPackage;
import org.zenlevik.ui.tables.EditCommandFactory;

public class CollectionFieldEditCommandFactory extends EditCommandFactory {
	/**
	 * A single shared instance, since the factory keeps no per-field state of its own.
	 */
	public static final CollectionFieldEditCommandFactory INSTANCE = new CollectionFieldEditCommandFactory();
	
	private CollectionFieldEditCommandFactory(){
		
	}
	
	@Override
	public Command createSetCommand(Object element, Object newValue) {
		Command command = super.createSetCommand(element, newValue);
		// newValue is expected to be a Boolean. Turning the flag on yields set collection=true
		// followed by unset primaryKey; turning it off or passing null returns the base command
		// unchanged.
		if (newValue != null && ((Boolean)newValue).booleanValue()){
			Command clearPimaryKey = SetCommand.create(getEditingDomain(), element, 
					DataPackage.eINSTANCE.getField_PrimaryKey(), SetCommand.UNSET_VALUE);
			command = command.chain(clearPimaryKey);
		}
		return command;
	}
}
