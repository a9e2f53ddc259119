/*
 * Marks the initialization model with CLASSPATH_CONTAINERS set to true so the containers get
 * added, and supplies a fixed summary line and heading; it holds no state.
 */
package org.zenlevik.core.ui.initialization.wizard;

import org.zenlevik.core.generation.initializer.ProjectInitializationData;

/**
 * 
 * Requests that the classpath containers be added to the project.
 *
 */
public class AddClasspathContainersAction implements InitializationAction {

	public AddClasspathContainersAction() {
	}
	
	@Override
	public void applyToModel(ProjectInitializationData data) {
		// Only ever sets TRUE; no action here clears the flag.
		data.setInitializationValue("CLASSPATH_CONTAINERS", Boolean.TRUE); //$NON-NLS-1$
	}

	@Override
	public int displayPriority() {
		return 170;
	}

	@Override
	public String toString() {
		return Messages.AddClasspathContainersAction_addClasspathContainersAction;
	}

	@Override
	public String getSummaryTitle() {
		return Messages.InitializationSummaryPage_classpathContainersSummaryHeader;
	}

}
