/*
 * Wizard that creates a model package. init sets the window title, and addPages adds one main page
 * built for the model package type and the current selection. The save-related overrides give the
 * inherited wizard the page's save path and the model package type. On finish it ensures the
 * package exists, looks up its folder, and selects and reveals the matching ModelPackage in the
 * active workbench window.
 */
package org.zenlevik.designer.ui.modelpackage.wizard;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.images.ImageFolder;
import org.zenlevik.core.ui.images.ZenlevikTypeImage;
import org.zenlevik.core.ui.navigator.ModelPackage;
import org.zenlevik.core.ui.wizards.NewZenlevikCoreWizard;

public class NewModelPackageWizard extends NewZenlevikCoreWizard
{
	/**
	 * Created in addPages. getSavePath and getSelectedFolder read it, so they must not be called
	 * before the pages are added.
	 */
	private NewModelPackageWizardPage mainPage;
	
	public void init(IWorkbench workbench, IStructuredSelection currentSelection)
	{
		super.init(workbench, currentSelection);
		
		this.setWindowTitle(Messages.NewModelPackageWizard_newModelPackageWizardWindowTitle);
	}
	
	public void addPages()
	{
		super.addPages();
		
		mainPage = new NewModelPackageWizardPage(CommonZenlevikTypes.MODELPACKAGE, getSelection());
		addPage(mainPage);
	}
	
	@Override
	protected Plugin getPlugin()
	{
		return ZenlevikCoreUIPlugin.getDefault();
	}

	@Override
	protected String getHelpContextID()
	{
		return "org.zenlevik.core.doc.H504";
	}

	@Override
	protected void initializeDefaultPageImageDescriptor()
	{	
		this.setDefaultPageImageDescriptor(
				ZenlevikTypeImage.getImageDescriptor(CommonZenlevikTypes.MODELPACKAGE,
						ImageFolder.WIZBAN_NEW));
	}
		
	@Override
	public String getFileName()
	{
		// Returns no file name; the save location is taken from the main page through getSavePath.
		return null;
	}

	@Override
	public IPath getSavePath()
	{
		return mainPage.getSavePath();
	}

	@Override
	public IProgressMonitor getSaveProgressMonitor()
	{
		// Monitor not provided
		return null;
	}

	@Override
	public ZenlevikType getSaveType()
	{
		return CommonZenlevikTypes.MODELPACKAGE;
	}
	
	/////////////////////////////////////////////////////////////////////////
	// Finish
	/////////////////////////////////////////////////////////////////////////		

	@Override
	public boolean performFinish()
	{
		// ensurePackage runs before the folder is looked up and revealed; finish always reports
		// success by returning true.
		ensurePackage();
		
		IFolder f = getFolderForPackage();
		selectAndReveal(ModelPackage.getModelPackage(f), getWorkbench().getActiveWorkbenchWindow());
		
		return true;
	}
	
	protected IFolder getSelectedFolder()
	{
		// Yields null when the page has no selected container, or when the container is anything
		// other than an IFolder.
		if (mainPage.getSelectedContainer() != null)
		{
			if (mainPage.getSelectedContainer() instanceof IFolder)
			{
				return (IFolder)mainPage.getSelectedContainer();
			}
		}
		
		return null;
	}
}
