/*
 * Declares what a wizard page for one artifact category exposes: its id and display name, the
 * selected category, target folders and project, and an annotations list text.
 */
package org.zenlevik.core.ui.initialization.wizard;

import java.util.Map;

import org.zenlevik.core.generation.specs.ArtifactCategory;

public interface ICategoryGenerationPage {
	
	public String getCategoryDisplayName();
	
	public String getCategoryId();
	
	public Map<String, String> getTargetFolderDefinitions();
	
	public String getTargetFolderSelectionForType(String... types);
	
	public ArtifactCategory getSelectedCategory();
	
	public String getTargetProjectName();
	
	public void handleTargetProjectChange(boolean refresh);
	
	public String getAnnotationsListText();
}
