package org.zenlevik.core.ui.initialization.wizard;

import org.eclipse.jface.wizard.IWizardPage;
import org.zenlevik.core.generation.initializer.ProjectInitializationData;
import org.zenlevik.ui.wizard.BrowserTrayContentProvider;

/**
 * 
 * A contract which Wizard Pages must adhere to when generating a new Zenlevik project.
 *
 */
public interface IProjectInitializationPage extends IWizardPage, BrowserTrayContentProvider {
	
	/**
	 * Sets the Zenlevik Configuration Model into this Page.
	 */
	public void setProjectInitializationData(ProjectInitializationData data);
	
	/**
	 * Tells whether this page needs to be displayed.
	 */
	public boolean isPageNecessary();
}
