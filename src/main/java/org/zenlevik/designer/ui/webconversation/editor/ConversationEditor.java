/*
 * Form editor for a conversation that builds three tabs in this order: overview, variables and
 * generated artifacts. The page ids given here are the href targets of the overview page's links,
 * so renaming one breaks the matching link.
 */
package org.zenlevik.designer.ui.webconversation.editor;

import org.zenlevik.core.model.web.WebPackage;
import org.zenlevik.designer.ui.DesignerObjectEditor;
import org.zenlevik.designer.ui.artifactdefinitions.ArtifactDefinitionsFormPage;
import org.zenlevik.designer.ui.webconversation.Messages;
import org.zenlevik.ui.ZenlevikUIConstants;

public class ConversationEditor extends DesignerObjectEditor implements ZenlevikUIConstants
{

    protected void addPages()
    {
        // overview page
        addPage( new ConversationOverviewPage( this, "overviewPage", //$NON-NLS-1$	
                Messages.ConversationFormEditor_OverviewPage_tabLabel ) );

        // variables page
        ConversationVariablesFormPage variablesPage = new ConversationVariablesFormPage( this, "variablesPage", //$NON-NLS-1$
                Messages.ConversationFormEditor_VariablesPage_tabLabel );
        variablesPage.setFormTitle( Messages.ConversationFormEditor_VariablesPage_title );
        // Points the variables page at the conversation's variables feature from the web model
        // package, the list its items belong to.
        variablesPage.setItemsContainerFeature( WebPackage.eINSTANCE.getConversation_Variables() );
        addPage( variablesPage );        

        ArtifactDefinitionsFormPage codeGenPage = new ArtifactDefinitionsFormPage( this, "generatedArtifactsPage", //$NON-NLS-1$
                Messages.ConversationEditor_codeGenerationTabLabel,
                Messages.ConversationEditor_codeGenerationPageTitle );
        codeGenPage.setHelpContextID( "org.zenlevik.core.doc.H316" ); //$NON-NLS-1$
        // Added last, so it becomes the third tab.
        addPage( codeGenPage );
    }

}
