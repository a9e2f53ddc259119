package org.zenlevik.core.ui.tables;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.command.SetCommand;
import org.zenlevik.core.model.type.IType;
import org.zenlevik.core.model.variable.VariablePath;
import org.zenlevik.ui.tables.EMFEditingSupport;
import org.zenlevik.ui.tables.EditCommandFactory;

/**
 * Implementation of the edit command factory to support tables
 * in which an authoring side effect occurs on a change in variable
 * (the {@link #typeFeature} in particular would be changed).
 */
public class VariablePathEditCommandFactory extends EditCommandFactory {
    
	private EStructuralFeature typeFeature;
	
	private EStructuralFeature collectionFeature;
	
	public VariablePathEditCommandFactory(EStructuralFeature typeFeature) {
		this(typeFeature, null);

	}

	public VariablePathEditCommandFactory(EStructuralFeature typeFeature, EStructuralFeature collectionFeature) {
		this(null, typeFeature, collectionFeature);
	}
	
	public VariablePathEditCommandFactory(EMFEditingSupport editingSupport, EStructuralFeature typeFeature, EStructuralFeature collectionFeature) {
		super(editingSupport);
		this.typeFeature = typeFeature;
		this.collectionFeature = collectionFeature;
	}

	@Override
	public Command createSetCommand(Object element, Object newValue) {
		Command command = super.createSetCommand(element, newValue);
		// The cast happens before the null check; a null value casts without error, while a
		// non-path value fails here.
		VariablePath variablePath = (VariablePath)newValue;
		
		//The type feature is set to the type of the end of the variable path
		if (newValue != null && typeFeature != null) {
			IType variableType = variablePath.getEndType();
			// The end type is copied so the element receives its own type instance instead of
			// sharing the one owned by the path.
			variableType = (IType)EcoreUtil.copy(variableType);
			Command setValue = SetCommand.create(getEditingDomain(), element, typeFeature, variableType);
			command = command.chain(setValue);			
		}
		
		//The collection feature is set to isCollection of the variable path
		if (collectionFeature != null) {
		    boolean collection;
		    // A cleared path keeps the element's current collection flag; the unboxing assumes
		    // that feature holds a non-null Boolean.
		    if (variablePath == null) {
		        collection = (Boolean)((EObject)element).eGet(collectionFeature);
		    } else {
		        collection = variablePath.isCollection();
		    }
			Command setValue = SetCommand.create(getEditingDomain(), element, collectionFeature, collection);
			// Chaining keeps the path change and its side effects in one command, so a single undo
			// reverts all of them.
			command = command.chain(setValue);			
		}
		
		return command;
	}

}
