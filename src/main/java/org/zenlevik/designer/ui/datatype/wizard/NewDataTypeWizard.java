/*
 * Runs the new data type wizard. addPages creates one NewCoreWizardPage for the DATAOBJECT type
 * from the current selection, and the save hooks getFileName and getSavePath read the file name
 * and location straight from that page. Because mainPage is set only in addPages, calling either
 * of those methods earlier throws a NullPointerException. getSaveType also reports DATAOBJECT,
 * matching the type the page was built for.
 */
package org.zenlevik.designer.ui.datatype.wizard;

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
import org.zenlevik.designer.ui.datatype.Messages;

/**
 * Wizard for creating a new DataType, using a {@link NewCoreWizardPage} as its main page.
 */
public class NewDataTypeWizard extends NewZenlevikCoreWizard
{
    private NewCoreWizardPage mainPage;

    /**
     * {@inheritDoc}
     */
    public NewDataTypeWizard()
    {
        super(true);
    }

    @Override
    protected String getHelpContextID()
    {
        // The same help ID is passed on to the main page in addPages.
        return "org.zenlevik.core.doc.H160"; //$NON-NLS-1$
    }
    
    @Override
    public void addPages()
    {
        super.addPages();
        mainPage = new NewCoreWizardPage(CommonZenlevikTypes.DATAOBJECT, getSelection());
        mainPage.setHelpID(getHelpContextID());
        addPage(mainPage);
    }

    @Override
    public void init( IWorkbench workbench,
                      IStructuredSelection currentSelection )
    {
        super.init(workbench,currentSelection);
        // Asks the JFace wizard container to provide a progress monitor while the wizard runs its
        // work.
        setNeedsProgressMonitor(true);
        setWindowTitle(Messages.NewDataTypeWizard_title);
    }

    @Override
    public String getFileName()
    {
        return mainPage.getFileName();
    }

    @Override
    protected Plugin getPlugin()
    {
        return ZenlevikCoreUIPlugin.getDefault();
    }
    
    @Override
    public IPath getSavePath()
    {
        return mainPage.getSavePath();
    }

    @Override
    public IProgressMonitor getSaveProgressMonitor()
    {
        return null;
    }
    
    @Override
    public ZenlevikType getSaveType()
    {
        return CommonZenlevikTypes.DATAOBJECT;
    }
}
