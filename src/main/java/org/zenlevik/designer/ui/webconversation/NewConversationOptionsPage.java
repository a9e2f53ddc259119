/*
 * Wizard page that lets the user set the URL mapping of a new conversation, handing all widgets
 * and values to a URLMappingPanel built for the CONVERSATION type. It keeps a reference to the
 * file-and-container page so that setDefaultMappingURL can derive a default URL from the
 * container, project-relative path and file name chosen there. The panel exists only after
 * createControl runs, so setDefaultMappingURL and both getters must be called after the page's
 * control has been created.
 */
package org.zenlevik.designer.ui.webconversation;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.ui.wizards.NewCoreWizardPage;
import org.zenlevik.core.ui.wizards.URLMappingPanel;
import org.zenlevik.ui.wizard.BaseWizardPage;

/**
 * Additional options page for the New Conversation wizard.
 */
@SuppressWarnings("restriction")
class NewConversationOptionsPage extends BaseWizardPage
{
    /**
     * Source page whose current selections feed the default mapping URL; it is read each time
     * setDefaultMappingURL is called.
     */
    private NewCoreWizardPage fileAndContainerPage;
    private URLMappingPanel     urlMappingComposite;

    public NewConversationOptionsPage( NewCoreWizardPage fileAndContainerPage )
    {
        super( "newActionOptionsPage" ); //$NON-NLS-1$

        setTitle( Messages.NewConversationOptionsPage_title );
        setDescription( Messages.NewConversationOptionsPage_description );
        this.fileAndContainerPage = fileAndContainerPage;
    }

    // -------------------------------------------------------------------------
    //
    // UI construction
    //
    // -------------------------------------------------------------------------

    @Override
    public void createControl( Composite parent )
    {
        urlMappingComposite = new URLMappingPanel( this, CommonZenlevikTypes.CONVERSATION );
        urlMappingComposite.createComposite( parent );
    }

    public void setDefaultMappingURL()
    {
        IContainer container = fileAndContainerPage.getSelectedContainer();
        IPath path = fileAndContainerPage.getProjectRelativePath();
        String fileName = fileAndContainerPage.getFileName();

        urlMappingComposite.setDefaultMappingURL( container, path, fileName );
    }

    // -------------------------------------------------------------------------
    //
    // Public interface
    //
    // -------------------------------------------------------------------------

    public String getActionMappingURL()
    {
        return urlMappingComposite.getMappingURL();
    }

    public boolean getCreateURLActionMapping()
    {
        return urlMappingComposite.getCreateURLMapping();
    }
}
