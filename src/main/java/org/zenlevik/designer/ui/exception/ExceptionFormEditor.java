/*
 * Builds the two tabs of the exception editor: an overview page, then an artifact definitions page
 * with its own help context. The hyperlink on the overview page uses the id given here,
 * "generatedArtifactsPage", as its href.
 */
package org.zenlevik.designer.ui.exception;

import org.zenlevik.designer.ui.DesignerObjectEditor;
import org.zenlevik.designer.ui.artifactdefinitions.ArtifactDefinitionsFormPage;
import org.zenlevik.ui.ZenlevikUIConstants;

public class ExceptionFormEditor
    extends DesignerObjectEditor
    implements ZenlevikUIConstants {

  @Override
  protected void addPages() {
    addPage(new OverviewPage(this, "overviewPage", //$NON-NLS-1$
        Messages.ExceptionFormEditor_OverviewTab_label));

    ArtifactDefinitionsFormPage codeGenPage = new ArtifactDefinitionsFormPage(this, "generatedArtifactsPage", //$NON-NLS-1$
        Messages.ExceptionFormEditor_codeGenerationTabText, Messages.ExceptionFormEditor_codeGenerationPageTitle);
    codeGenPage.setHelpContextID("org.zenlevik.core.doc.H196"); //$NON-NLS-1$
    addPage(codeGenPage);
  }
}
