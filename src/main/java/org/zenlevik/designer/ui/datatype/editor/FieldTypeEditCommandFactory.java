/*
 * When a field's type is changed through the table, this checks the new primitive type with
 * FieldValidator.canBePrimaryKey. If the type cannot be a key, it chains an unset of the
 * primary-key flag, so the type change and the cleared flag run and undo together.
 */
package org.zenlevik.designer.ui.datatype.editor;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.edit.command.SetCommand;
import org.zenlevik.core.model.data.DataPackage;
import org.zenlevik.core.model.type.PrimitiveDataType;
import org.zenlevik.core.validation.FieldValidator;
import org.zenlevik.ui.tables.EditCommandFactory;

public class FieldTypeEditCommandFactory extends EditCommandFactory {
	public static final FieldTypeEditCommandFactory INSTANCE = new FieldTypeEditCommandFactory();
	
	private FieldTypeEditCommandFactory(){
		
	}
	
	@Override
	public Command createSetCommand(Object element, Object newValue) {
		Command command = super.createSetCommand(element, newValue);
		if (newValue != null){
			// newValue is expected to be a PrimitiveDataType; null returns only the base command.
			PrimitiveDataType type = (PrimitiveDataType) newValue;
			if (!FieldValidator.canBePrimaryKey(type.getType())){
				Command clearPimaryKey = SetCommand.create(getEditingDomain(), element, 
						DataPackage.eINSTANCE.getField_PrimaryKey(), SetCommand.UNSET_VALUE);
				command = command.chain(clearPimaryKey);
			}
		}
		return command;
	}
}
