package org.zenlevik.core.ui.refactoring.core;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.persistence.PersistenceManager;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.ui.forms.CoreObjectEditor;
import org.zenlevik.core.ui.refactoring.SaveEditorJob;

/**
 * Represents the participant of a refactoring operation
 */
public class RefactoringParticipant {
	
	private CoreObjectEditor editor;
	private Core core;
	
	private Collection<CommitCommand> commitCommands = new ArrayList<CommitCommand>();	
	/**
	 * Captured at construction so commit() knows whether the editor already held unsaved edits.
	 */
	private boolean dirtyBeforeRefactoring = false;
	
	/**
	 * Creates a new participant for the given editor object
	 * 
	 * @param editor the editor that will be affected
	 */
	public RefactoringParticipant(CoreObjectEditor editor) {
		// The editor's model becomes the core, so getCore() returns the object the editor is
		// showing.
		this((Core) editor.getModel());
		this.editor = editor;
		dirtyBeforeRefactoring = editor.isDirty();
	}

	/**
	 * Creates a new participant for the given model object
	 * 
	 * @param core the model object that will be affected
	 */
	public RefactoringParticipant(Core core) {
		this.core = core;
	}
	
	/**
	 * Returns the model object that will be affected
	 * @return
	 */
	public Core getCore() {
		return core;
	}
	
	/**
	 * Runs queued commands in insertion order, then persists. An open editor that was clean
	 * beforehand is saved by a background job. An editor that was already dirty, or a participant
	 * with no editor, goes through the persistence provider's update instead.
	 */
	public void commit() throws CoreException {
		for (CommitCommand command : commitCommands) {
			command.perform();
		}
		
		// If the editor for the file is open use that for updates
		// Otherwise, perform an update on the background
		// providers
		if (isEdited() && !dirtyBeforeRefactoring) {
			SaveEditorJob saveEditorJob = new SaveEditorJob(editor);
			IFile file = ReferenceAdapterUtils.toFile(getCore().getReference());
			// The project scheduling rule keeps other jobs on the same project from running
			// concurrently with the save.
			saveEditorJob.setRule(file.getProject());
			saveEditorJob.schedule();
		} else {
			PersistenceManager.getProvider().update(getCore());
		}
	}	
	
	/**
	 * Returns <code>true</code> if this participant is the object which is being edited in an
	 * open editor. This is not the same as the actual file being dirty
	 * @return
	 */
	public boolean isEdited() {
		if (editor != null)
			return true;
		return false;
	}
	
	/**
	 * Returns the editor object
	 * @return
	 */
	public CoreObjectEditor getEditor() {
		return editor;
	}
	
	/**
	 * Adds a commit command for this participant
	 * @param command
	 */
	public void addCommitCommand(CommitCommand command) {
		commitCommands.add(command);
	}	
}
