/*
 * Multi-page form editor for a single service operation. addPages adds three pages in a fixed
 * order: overview, inputs and outputs, and code generation settings. That order is the tab order
 * the user sees. getModel narrows the inherited model to ZenlevikServiceOperation, so the editor's
 * input must resolve to that type.
 */
package org.zenlevik.designer.ui.operation.editor;

import org.zenlevik.core.model.service.zenlevik.ZenlevikServiceOperation;
import org.zenlevik.designer.ui.DesignerObjectEditor;
import org.zenlevik.designer.ui.artifactdefinitions.ArtifactDefinitionsFormPage;
import org.zenlevik.designer.ui.operation.Messages;
import org.zenlevik.ui.ZenlevikUIConstants;

/**
 * The OperationFormEditor allows to edit a single object of type Operation.
 * <p>
 * OverviewPage shows the general properties of the operation.
 * InputsOutputsPage allows editing the lists of operation's inputs and outputs.
 * ArtifactDefinitionsFormPage shows the operation's code generation settings.
 * 
 */
public class OperationFormEditor extends DesignerObjectEditor implements ZenlevikUIConstants
{
    /**
     * Current model of the editor
     */
    @Override
    public ZenlevikServiceOperation getModel()
    {
        // Throws ClassCastException if the editor was opened on any other model type.
        return (ZenlevikServiceOperation)super.getModel();
    }

    @Override
    protected void addPages()
    {
        // Tabs appear in the order pages are added, so the overview is the first tab.
        addPage(new OverviewPage(this, "overviewPage", Messages.OperationFormEditor_overviewTab)); //$NON-NLS-1$
        addPage(new InputsOutputsPage(this, "inputsOutputsPage", //$NON-NLS-1$
                                      Messages.OperationFormEditor_inputsOutputsPage_tabText));

        ArtifactDefinitionsFormPage codeGenPage;
        // This page takes a tab label and a separate page title, unlike the other two pages, which
        // take one text.
        codeGenPage = new ArtifactDefinitionsFormPage(this, //$NON-NLS-1$
                                                      "generatedArtifactsPage", Messages.OperationFormEditor_codeGenerationTabLabel,
                                                      Messages.OperationFormEditor_codeGenerationPageTitle);
        // The code generation page gets its own help topic.
        codeGenPage.setHelpContextID("org.zenlevik.core.doc.H210"); //$NON-NLS-1$
        addPage(codeGenPage);
    }
}
