/*
 * Collects one participant per model object touched by a refactoring and later commits them in
 * creation order. Changes call createRefactoringParticipant while they perform, and the enclosing
 * composite change calls commit after all of them have run, so every queued command is flushed
 * together.
 */
package org.zenlevik.core.ui.refactoring.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.persistence.PersistenceManager;
import org.zenlevik.core.ui.forms.CoreObjectEditor;
import org.zenlevik.core.ui.util.ZenlevikEditorUtils;

/**
 * Represents the execution context of a refactoring operation
 */
public class RefactoringContext {

	private List<RefactoringParticipant> refactoringParticipants = 
		new ArrayList<RefactoringParticipant>();
	
	RefactoringContext() {		
	}
		
	/**
	 * Creates a new refactoring participant for the given object
	 * 
	 * @param reference reference representing the object
	 * @return
	 * @throws PersistenceException
	 */
	public RefactoringParticipant createRefactoringParticipant(ICoreReference reference) throws PersistenceException {
		RefactoringParticipant participant = null;
		
		// An open editor is preferred so the edit goes through its model and editing domain; only
		// when none is open is the object loaded from the persistence provider.
		CoreObjectEditor editor = ZenlevikEditorUtils.getOpenedCoreObjectEditor(reference);
		if (editor != null) {
			participant = new RefactoringParticipant(editor);
		} else {
			Core core = (Core) PersistenceManager.getProvider().load(reference);
			if (core != null)
				participant = new RefactoringParticipant(core);
		}
		
		// Only a created participant is registered; when loading yields null, null is returned to
		// the caller.
		if (participant != null)
			refactoringParticipants.add(participant);
		
		return participant;
	}
	
	void commit() throws CoreException {
		for (RefactoringParticipant participant : refactoringParticipants)
			participant.commit();
	}
	
}
