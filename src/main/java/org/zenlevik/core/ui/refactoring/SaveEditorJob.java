package org.zenlevik.core.ui.refactoring;

import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.zenlevik.core.ui.forms.ICoreEditor;
import org.zenlevik.ui.ZenlevikUIConstants;

/**
 * This class is in charge of saving an open editor (rather than only
 * the EObject and requiring a separate editor save).  It runs as a
 * WorkspaceJob.
 * 
 */
public class SaveEditorJob extends WorkspaceJob implements ZenlevikUIConstants {
	
	/** The ICoreEditor to save */
	private ICoreEditor coreEditor;
	
	/**
	 * Constructs a SaveEditorJob with the specified Core editor.
	 * 
	 * @param coreEditor the ICoreEditor to save
	 */
	public SaveEditorJob(ICoreEditor coreEditor) {
		// The job name is built at construction, so the editor's model must already be available
		// and the name does not follow a later rename.
		super(Messages.SaveEditorJob_savingPrefix + " " + coreEditor.getModel().getDisplayPath()); //$NON-NLS-1$
		this.coreEditor = coreEditor;
	}

	/**
	 * {@inheritDoc} Saves the ICoreEditor specified at the SaveEditorJob's construction.
	 */
	public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
		// Saving through the editor rather than the model clears its dirty state; running as a
		// WorkspaceJob batches the resulting resource change notifications.
		coreEditor.save(monitor);
		return Status.OK_STATUS;
	}

}
