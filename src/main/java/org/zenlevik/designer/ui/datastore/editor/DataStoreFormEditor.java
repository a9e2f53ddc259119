/*
 * Builds the data store editor's two pages: an overview page first, then a code generation page
 * for the store's generated artifacts, each labelled from the localized messages.
 */
package org.zenlevik.designer.ui.datastore.editor;

import org.zenlevik.designer.ui.DesignerObjectEditor;
import org.zenlevik.designer.ui.artifactdefinitions.ArtifactDefinitionsFormPage;
import org.zenlevik.designer.ui.datastore.Messages;
import org.zenlevik.ui.ZenlevikUIConstants;

public class DataStoreFormEditor extends DesignerObjectEditor implements
        ZenlevikUIConstants {

    @Override
    protected void addPages() {
        addPage(new OverviewPage(this, "overviewPage", Messages.DataStoreFormEditor_OverviewPage_label));
        // The page id "generatedArtifactsPage" is the same string the overview page's code
        // generation link uses as its href.
        ArtifactDefinitionsFormPage codeGenPage = new ArtifactDefinitionsFormPage(this, "generatedArtifactsPage", Messages.DataStoreFormEditor_codeGenerationTabLabel,
		        Messages.DataStoreFormEditor_codeGenerationPageTitle);
        codeGenPage.setHelpContextID("org.zenlevik.core.doc.H185");
        addPage(codeGenPage);
    }

}
