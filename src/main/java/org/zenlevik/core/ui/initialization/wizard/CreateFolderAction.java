/*
 * Queues one folder for creation by adding it to the set kept under NEW_FOLDERS in the
 * initialization model, and shows its full path on the summary page. Equality and hashing use the
 * folder's full workspace path.
 */
package org.zenlevik.core.ui.initialization.wizard;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFolder;
import org.zenlevik.core.generation.initializer.ProjectInitializationData;

public class CreateFolderAction implements InitializationAction {

	private IFolder folder;
	
	public CreateFolderAction(IFolder folder) {
		this.folder = folder;
	}
	
	@Override
	public String toString() {
		String s = Messages.CreateFolderAction_createFolderAction;
		return StringUtils.replace(s, "[PATH]", folder.getFullPath().toString()); //$NON-NLS-1$
	}
	
	public IFolder getFolder() {
		return folder;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void applyToModel(ProjectInitializationData model) {
		// Creates and stores the set on first use, so the first action works on an empty model;
		// later actions add to the same set, and a folder already present is not added twice.
		Set<IFolder> folders = (Set<IFolder>)model.getInitializationValue("NEW_FOLDERS"); //$NON-NLS-1$
		if (folders == null) {
			folders = new HashSet<IFolder>();
			model.setInitializationValue("NEW_FOLDERS", folders); //$NON-NLS-1$
		}
		folders.add(folder);
	}
	
	/**
	 * Two actions whose folders share a full path, e.g. "/proj/src/gen", are equal even if the
	 * IFolder objects differ.
	 */
	@Override
	public boolean equals(Object obj) {
		if ((obj instanceof CreateFolderAction) &&
				((CreateFolderAction)obj).getFolder().getFullPath().equals(getFolder().getFullPath())) {
			return true;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return getFolder().getFullPath().hashCode();
	}

	@Override
	public int displayPriority() {
		return 130;
	}

	@Override
	public String getSummaryTitle() {
		return Messages.InitializationSummaryPage_newFoldersSummaryHeader;
	}
}
