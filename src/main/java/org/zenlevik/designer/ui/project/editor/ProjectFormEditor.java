/*
 * Multi-page form editor for a project: overview, web application settings and code generation,
 * added in that order. The string ids given to the first and third pages are the hrefs the
 * overview page's links carry.
 */
package org.zenlevik.designer.ui.project.editor;

import org.zenlevik.designer.ui.DesignerObjectEditor;
import org.zenlevik.designer.ui.artifactdefinitions.ArtifactDefinitionsFormPage;
import org.zenlevik.designer.ui.project.Messages;
import org.zenlevik.ui.ZenlevikUIConstants;

public class ProjectFormEditor extends DesignerObjectEditor implements ZenlevikUIConstants {
	/**
	 * Default constructor method
	 */
	public ProjectFormEditor() {
	}

	@Override
	protected void addPages() {
		addPage(new ProjectOverviewPage(this, "overviewPage", Messages.ProjectFormEditor_overviewPageLabel)); //$NON-NLS-1$
		addPage(new WebApplicationPage(this, "webAppPage", Messages.ProjectFormEditor_webAppPageLabel)); //$NON-NLS-1$
		// Unlike the other two pages, this one takes a separate tab label and page title and gets
		// its help context set here rather than in its own constructor.
		ArtifactDefinitionsFormPage codeGenPage = new ArtifactDefinitionsFormPage(this, "generatedArtifactsPage", Messages.ProjectFormEditor_codeGenerationTabLabel, Messages.ProjectFormEditor_codeGenerationPageTitle, true);
		codeGenPage.setHelpContextID("org.zenlevik.core.doc.H127");
		addPage(codeGenPage);
	}
}
