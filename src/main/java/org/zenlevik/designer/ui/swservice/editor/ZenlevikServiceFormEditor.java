/*
 * Multi-page form editor for a service model. It adds an overview page, a variables page that
 * edits the service's variables list, and a code generation page, in that tab order.
 */
package org.zenlevik.designer.ui.swservice.editor;

import org.zenlevik.core.model.service.Service;
import org.zenlevik.core.model.service.ServicePackage;
import org.zenlevik.core.ui.forms.ModelObjectFormPage;
import org.zenlevik.designer.ui.DesignerObjectEditor;
import org.zenlevik.designer.ui.artifactdefinitions.ArtifactDefinitionsFormPage;
import org.zenlevik.designer.ui.swservice.Messages;
import org.zenlevik.designer.ui.variables.VariablesFormPage;
import org.zenlevik.ui.ZenlevikUIConstants;

public class ZenlevikServiceFormEditor extends DesignerObjectEditor implements ZenlevikUIConstants {

	/**
	 * Casts the editor's model, so it throws ClassCastException if the model is not a Service.
	 */
	public Service getService() {
		return (Service) super.getModel();
	}

	/**
	 * The page ids "variablesPage" and "generatedArtifactsPage" are also set as link hrefs on the
	 * overview page, so renaming one here means changing it there as well.
	 */
	@Override
	protected void addPages() {
		// Overview Page
		ModelObjectFormPage overViewPage = new ZenlevikServiceOverviewPage(this, "overviewPage", Messages.ZenlevikServiceFormEditor_overviewPageLabel); //$NON-NLS-1$
		addPage(overViewPage);

		// Variables page
		VariablesFormPage variablesPage = new VariablesFormPage(this, "variablesPage", Messages.ZenlevikServiceFormEditor_0);
		variablesPage.setFormTitle(Messages.ZenlevikServiceFormEditor_1);
		variablesPage.setHelpContextID("org.zenlevik.core.doc.H143");
		// Tells the variables page which containment list of the service holds the items it lists
		// and edits.
		variablesPage.setItemsContainerFeature(ServicePackage.eINSTANCE.getService_Variables());
		addPage(variablesPage);

		// Code generation page
		ArtifactDefinitionsFormPage codeGenPage = new ArtifactDefinitionsFormPage(this, "generatedArtifactsPage", Messages.ZenlevikServiceFormEditor_CodeGenerationTabLabel, Messages.ZenlevikServiceFormEditor_CodeGenerationPageTitle);
		codeGenPage.setHelpContextID("org.zenlevik.core.doc.H144");
		addPage(codeGenPage);
	}
}
