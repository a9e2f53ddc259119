/*
 * Multi-page editor for a web controller. It adds four tabs in this order: overview, MVC settings,
 * variables and generated artifacts.
 */
package org.zenlevik.designer.ui.webcontroller.editor;

import org.zenlevik.core.model.web.WebPackage;
import org.zenlevik.designer.ui.DesignerObjectEditor;
import org.zenlevik.designer.ui.artifactdefinitions.ArtifactDefinitionsFormPage;
import org.zenlevik.ui.ZenlevikUIConstants;

/**
 * Multi-page editor for web controllers.
 */

public class WebControllerEditor extends DesignerObjectEditor implements ZenlevikUIConstants {
	
	/**
	 * Creates the pages of this editor.
	 */
	protected void addPages() {
		// These page ids ("overviewPage", "urlMappingsPage", "variablesPage",
		// "generatedArtifactsPage") are the same strings the overview page sets as hyperlink
		// hrefs, so renaming an id here means changing the matching href too.
		WebControllerOverviewPage overviewPage = new WebControllerOverviewPage(this, "overviewPage", org.zenlevik.designer.ui.webcontroller.Messages.WebControllerEditor_OverviewPage_tabLabel); //$NON-NLS-1$
		addPage(overviewPage);
		
		// The tab label comes from the MVC settings key, while the page id keeps the
		// "urlMappingsPage" name that the overview link points to.
		MVCSettingsPage urlMappingsPage = new MVCSettingsPage(this, "urlMappingsPage", org.zenlevik.designer.ui.webcontroller.Messages.WebControllerEditor_MVCSettingsPage_tabLabel); //$NON-NLS-1$
		addPage(urlMappingsPage);
		
		WebControllerVariablesFormPage variablesPage = new WebControllerVariablesFormPage(this, "variablesPage", org.zenlevik.designer.ui.webcontroller.Messages.WebControllerEditor_variablesPage_tabText); //$NON-NLS-1$
		variablesPage.setFormTitle(org.zenlevik.designer.ui.webcontroller.Messages.WebControllerEditor__variablesPage_title);
		// Tells the variables page that WebController's variables feature is the list it edits.
		variablesPage.setItemsContainerFeature(WebPackage.eINSTANCE.getWebController_Variables());
		variablesPage.setHelpContextID("org.zenlevik.core.doc.H206"); //$NON-NLS-1$
		addPage(variablesPage);

		// This page takes both a tab label and a separate form title.
		ArtifactDefinitionsFormPage codeGenPage = new ArtifactDefinitionsFormPage(this, "generatedArtifactsPage", org.zenlevik.designer.ui.webcontroller.Messages.WebControllerEditor_codeGenerationTabLabel, org.zenlevik.designer.ui.webcontroller.Messages.WebControllerEditor_codeGenerationPageTitle); //$NON-NLS-1$
		codeGenPage.setHelpContextID("org.zenlevik.core.doc.H319"); //$NON-NLS-1$
		addPage(codeGenPage);
	}
}
