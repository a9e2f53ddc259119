/*
 * Writes the copy-static-content flag and target folder name into the initialization model and
 * shows the folder on the summary page. AddWebContentAndCategoryAction extends it and also ensures
 * the "web" category is present.
 */
package org.zenlevik.core.ui.initialization.wizard;

import org.apache.commons.lang.StringUtils;
import org.zenlevik.core.generation.initializer.ProjectInitializationData;

/**
 * 
 * Records whether static web content is copied, and the folder it goes to.
 *
 */
public class AddStaticWebContentAction implements InitializationAction {

	/**
	 * Protected, so subclasses such as AddWebContentAndCategoryAction can read them.
	 */
	protected Boolean copyStaticContent;
	protected String folderName;
	
	public AddStaticWebContentAction(Boolean copyStaticContent, String folderName) {
		this.folderName = folderName;
		this.copyStaticContent = copyStaticContent;
	}
	
	@Override
	public void applyToModel(ProjectInitializationData data) {
		data.setInitializationValue("COPY_STATIC_CONTENT", this.copyStaticContent); //$NON-NLS-1$
		data.setInitializationValue("CONTENT_FOLDER", this.folderName); //$NON-NLS-1$
	}

	@Override
	public int displayPriority() {
		return 165;
	}

	@Override
	public String toString() {
		String s = Messages.AddStaticWebContentAction_staticWebContentAction;
		// If folderName is null, StringUtils.replace returns the template with the [PATH] token
		// left in place.
		s = StringUtils.replace(s, "[PATH]", this.folderName); //$NON-NLS-1$
		return s;
	}

	@Override
	public String getSummaryTitle() {
		return Messages.InitializationSummaryPage_staticResourcesSummaryHeader;
	}

}
