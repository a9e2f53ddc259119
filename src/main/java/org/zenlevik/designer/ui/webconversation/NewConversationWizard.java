/*
 * Wizard that creates a new conversation model object, adding one file-and-container page after
 * the pages from the base wizard. The base wizard asks it where to save, under what name and as
 * which type through getFileName, getSavePath, getSaveType and getPlugin. The first two forward to
 * that page, so they are valid only after addPages has run. init turns on the dialog's progress
 * monitor, and getHelpContextID supplies one help topic shared by the wizard and its page.
 */
package org.zenlevik.designer.ui.webconversation;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.wizards.NewCoreWizardPage;
import org.zenlevik.core.ui.wizards.NewZenlevikCoreWizard;

public class NewConversationWizard extends NewZenlevikCoreWizard
{
    // wizard pages
    private NewCoreWizardPage fileAndContainerPage;

    /**
     * Constructor
     */
    public NewConversationWizard()
    {
        //open the diagram/form editor upon creating the object by default
        super( true );
    }

    /**
     * Constructor
     * 
     * @param openEditorOnFinish
     *            true to open the appropriate diagram or form editor after the
     *            wizard finishes, false otherwise
     */
    public NewConversationWizard( boolean openEditorOnFinish )
    {
        super( openEditorOnFinish );
    }

    @Override
    protected String getHelpContextID()
    {
        return "org.zenlevik.core.doc.H313"; //$NON-NLS-1$
    }

    // -------------------------------------------------------------------------
    //
    // Wizard overrides
    //
    // -------------------------------------------------------------------------

    @Override
    public void addPages()
    {
        // Base pages are added first, so they come before the file-and-container page in the
        // wizard's page order.
        super.addPages();

        // Create static wizard pages
        fileAndContainerPage = new NewCoreWizardPage( CommonZenlevikTypes.CONVERSATION,
                                                            getSelection() );
        // The page uses the wizard's help context, so help from either leads to the same topic.
        fileAndContainerPage.setHelpID( getHelpContextID() );

        // Add the wizard pages
        addPage( fileAndContainerPage );
    }

    // -------------------------------------------------------------------------
    //
    // Object methods
    //
    // -------------------------------------------------------------------------

    @Override
    public void init( IWorkbench workbench, IStructuredSelection currentSelection )
    {
        super.init( workbench, currentSelection );
        // Makes the JFace wizard dialog reserve a progress monitor area, used for work run through
        // the wizard container while finishing.
        setNeedsProgressMonitor( true );
    }

    // -------------------------------------------------------------------------
    //
    // NewZenlevikCoreWizard methods
    //
    // -------------------------------------------------------------------------

    @Override
    public String getFileName()
    {
        // Reads the name currently entered on the file page; fileAndContainerPage is null until
        // addPages runs.
        return fileAndContainerPage.getFileName();
    }

    @Override
    protected Plugin getPlugin()
    {
        return ZenlevikCoreUIPlugin.getDefault();
    }

    @Override
    public IPath getSavePath()
    {
        return fileAndContainerPage.getSavePath();
    }

    @Override
    public IProgressMonitor getSaveProgressMonitor()
    {
        return null;
    }

    @Override
    public ZenlevikType getSaveType()
    {
        // Fixed type that matches the type the file page was built with in addPages, so both agree
        // on what is created.
        return CommonZenlevikTypes.CONVERSATION;
    }

    // -------------------------------------------------------------------------
    //
    // Internal methods
    //
    // -------------------------------------------------------------------------

    @Override
    public String getWindowTitle()
    {
        return Messages.NewConversationWizard_windowTitle;
    }

}
