package org.zenlevik.core.ui.initialization.wizard;

import org.zenlevik.core.generation.initializer.ProjectInitializationData;
import org.zenlevik.core.generation.specs.ArtifactCategory;

/**
 * 
 * Records the static web content settings and makes sure the web category is generated.
 *
 */
public class AddWebContentAndCategoryAction extends AddStaticWebContentAction {

	public AddWebContentAndCategoryAction(Boolean copyStaticContent, String folderName) {
		super(copyStaticContent, folderName);
	}
	
	/**
	 * Applies the static content settings, then adds the "web" category only if it is not already
	 * present, so repeated runs add no duplicates.
	 */
	@Override
	public void applyToModel(ProjectInitializationData data) {
		super.applyToModel(data);
		boolean found = false;
		for (ArtifactCategory cat : data.getCategories()) {
			if (cat.getId().equals("web")) {  //$NON-NLS-1$
				found = true;
			}
		}
		if (!found) {
			data.getCategories().add(new ArtifactCategory("web")); //$NON-NLS-1$
		}
	}

}
