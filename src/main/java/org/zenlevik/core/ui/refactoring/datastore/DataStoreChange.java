/*
 * Adds or removes a set of data types on one data store, as described by a DataStoreDelta.
 * Performing does not edit the model at once: it gets a participant for the store from the shared
 * RefactoringContext and queues a commit command on it, which runs when the context commits. Open
 * editors get an EMF command on their editing domain; otherwise the loaded model's list is changed
 * directly.
 */
package org.zenlevik.core.ui.refactoring.datastore;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.data.DataStore;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.ui.forms.CoreObjectEditor;
import org.zenlevik.core.ui.refactoring.core.CommitCommand;
import org.zenlevik.core.ui.refactoring.core.RefactoringContext;
import org.zenlevik.core.ui.refactoring.core.RefactoringParticipant;

/**
 * Class responsible for updating a data store after the refactoring wizard has been run
 */
public class DataStoreChange extends Change {

	private RefactoringContext context;
	private DataStoreDelta delta;	
	
	public DataStoreChange(RefactoringContext context, DataStoreDelta delta) {
		this.context = context;
		this.delta = delta;
	}
	
	@Override
	public Object getModifiedElement() {
		return delta.getDataStoreReference();
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// Siblings are toggled through setEnabledFlag rather than setEnabled so they do not loop
		// back into this method; the parent must be a CompositeChange whose children are all
		// DataStoreChange, or the casts throw.
		setEnabledFlag(enabled);
		CompositeChange parentChange = (CompositeChange) super.getParent();
		for (Change change : parentChange.getChildren()) {
			if (change != this)
				((DataStoreChange)change).setEnabledFlag(enabled);
		}
	}
	
	private void setEnabledFlag(boolean enabled) {
		super.setEnabled(enabled);
	}
	
	@Override
	public String getName() {
	    // The label is message segments around the joined type names: for types A and B in add
	    // mode it is add segment 1, A, separator, B, add segment 2, then segments 3 and 4 around
	    // the store id.
	    StringBuilder buffer = new StringBuilder();
	    
	    String dataTypesText = convertDataTypesToText(delta.getDataTypes());
        if (delta.isAddFlag()) {
	        buffer.append(Messages.DataStoreChange_addingDomainObjectsSegment1)
	            .append(dataTypesText)
	            .append(Messages.DataStoreChange_addingDomainObjectsSegment2);
	    } else {
	        buffer.append(Messages.DataStoreChange_removingDomainObjectsSegement1)
	            .append(dataTypesText)
	            .append(Messages.DataStoreChange_removingDomainObjectsSegement2);	        
	    }

        buffer.append(Messages.DataStoreChange_removingDomainObjectsSegement3)
            .append(delta.getDataStoreReference().getId())
            .append(Messages.DataStoreChange_removingDomainObjectsSegement4);
        
        return buffer.toString();
	}
	
	private String convertDataTypesToText(List<DataType> dataTypes) {
	    StringBuilder buffer = new StringBuilder();
        // The separator goes before every entry but the first, so an empty list yields an empty
        // string.
        for (DataType dataType : dataTypes) {
            if (buffer.length() > 0)
                buffer.append(Messages.DataStoreChange_separator);
            buffer.append(dataType.getDisplayString());
        }	    
	    return buffer.toString();
	}
	
	@Override
	public Object[] getAffectedObjects() {
		return delta.getDataTypes().toArray();
	}

	@Override
	public void initializeValidationData(IProgressMonitor pm) {
	}

	@Override
	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException,
			OperationCanceledException {
		return new RefactoringStatus();
	}
	
	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		RefactoringParticipant participant = 
			context.createRefactoringParticipant((ICoreReference)delta.getDataStoreReference());
		performRefactor(pm, participant);
		// Returning null means no undo change is offered for this change.
		return null;
	}
	
	public void performRefactor(IProgressMonitor pm,
			RefactoringParticipant participant) {
		final DataStore dataStore = (DataStore) participant.getCore();
		final List<DataType> dataTypes = new ArrayList<DataType>();
	    
		// Removal works on the store's own entries that representSameObject matches to some delta
		// entry, while additions use the delta's objects as given; the break keeps each store
		// entry at most once even when several delta entries match it.
		if (!delta.isAddFlag()) {
			// Collect the data store's own instances of the data types being removed
			for (DataType dataStoreDataType : dataStore.getDataTypes()) {
				for (DataType deltaDataType : delta.getDataTypes()) {
					if (ModelUtils.representSameObject(deltaDataType, dataStoreDataType)) {
						dataTypes.add(dataStoreDataType);
						break;
					}
				}
			}
		} else
			dataTypes.addAll(delta.getDataTypes());

		// With an open editor the edit goes through an EMF command on the editor's editing domain,
		// landing on its command stack; the command is built now but executed only at commit.
		if (participant.isEdited()) {
			final CoreObjectEditor editor = participant.getEditor();
			
			final Object command;
			if (delta.isAddFlag()) {
				command = new AddCommand(
						editor.getEditingDomain(), dataStore,
						dataStore.eClass().getEStructuralFeature("dataTypes"),
						dataTypes);
			} else {
				command = new RemoveCommand(editor.getEditingDomain(), dataStore,
						dataStore.eClass().getEStructuralFeature("dataTypes"),
						dataTypes);
			}

			participant.addCommitCommand(new CommitCommand() {
				@Override
				public void perform() {
					editor.getEditingDomain().getCommandStack().execute((Command)command);
				}
			});
		} else {
			// Without an editor the loaded model's list is changed directly at commit, and the
			// participant then writes it back through the persistence provider.
			participant.addCommitCommand(new CommitCommand() {
				@Override
				public void perform() {
					if (delta.isAddFlag())
						dataStore.getDataTypes().addAll(dataTypes);
					else
						dataStore.getDataTypes().removeAll(dataTypes);
				}
			});
		}
	}
}
