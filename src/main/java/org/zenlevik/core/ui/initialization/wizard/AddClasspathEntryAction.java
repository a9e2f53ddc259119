/*
 * Adds one build-path folder to the set stored under NEW_BUILD_PATH_FOLDERS in the initialization
 * model and describes it on the summary page. Equality and hashing follow the path, so two actions
 * for the same path count as one in hashed collections.
 */
package org.zenlevik.core.ui.initialization.wizard;

import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IPath;
import org.zenlevik.core.generation.initializer.ProjectInitializationData;

/**
 * 
 *  Captures a new classpath entry
 *
 */
public class AddClasspathEntryAction implements InitializationAction {
	private IPath path;
	
	public AddClasspathEntryAction(IPath path) {
		this.path = path;
	}
	
	@Override
	public String toString() {
		String s = Messages.AddClasspathEntryAction_addClassPathEntryAction;
		return StringUtils.replace(s, "[PATH]", path.toString()); //$NON-NLS-1$
	}
	
	public IPath getPath() {
		return path;
	}

	@Override
	public void applyToModel(ProjectInitializationData model) {
		// Expects a Set already stored under this key; unlike CreateFolderAction, this method does
		// not create one. Adding a path already present leaves the set unchanged.
		@SuppressWarnings("unchecked")
		Set<IPath> paths = (Set<IPath>)model.getInitializationValue("NEW_BUILD_PATH_FOLDERS"); //$NON-NLS-1$
		paths.add(path);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof AddClasspathEntryAction &&
				((AddClasspathEntryAction)obj).getPath().equals(getPath())) {
			return true;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return getPath().hashCode();
	}

	@Override
	public int displayPriority() {
		return 140;
	}

	@Override
	public String getSummaryTitle() {
		return Messages.InitializationSummaryPage_newClasspathEntriesSummaryHeader;
	}
}
