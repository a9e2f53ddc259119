/*
 * Creates a folder model object. init sets the title, and addPages adds a NewFolderWizardPage
 * typed as FOLDER. performFinish builds the object and saves it under the path and file name taken
 * from that page. It then shows an error or, on success, updates the perspective and reveals the
 * new file. Unlike the exception wizard, this one overrides performFinish itself and returns null
 * as its help context ID.
 */
package org.zenlevik.designer.ui.folder.wizard;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.wizards.NewZenlevikCoreWizard;
import org.zenlevik.designer.ui.folder.Messages;

public class NewZenlevikFolderWizard
    extends NewZenlevikCoreWizard {

  private NewFolderWizardPage mainPage;

  public NewZenlevikFolderWizard() {
    super(false);
  }

  @Override
  protected String getHelpContextID() {
    return null;
  }

  /**
   * Adds the pages to the wizard.
   * 
   * @see org.eclipse.jface.wizard.Wizard#addPages()
   */
  @Override
  public void addPages() {
    super.addPages();
    mainPage = new NewFolderWizardPage(CommonZenlevikTypes.FOLDER, getSelection());
    addPage(mainPage);
  }

  /**
   * Initializes and configures the wizard.
   * 
   * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
   */
  @Override
  public void init(IWorkbench workbench, IStructuredSelection currentSelection) {
    super.init(workbench, currentSelection);
    setNeedsProgressMonitor(true);
    setWindowTitle(Messages.NewFolderWizard_windowTitle);
  }

  @Override
  public String getFileName() {
    // Reads from mainPage, so it is valid only after addPages has run.
    return mainPage.getFileName();
  }

  @Override
  protected Plugin getPlugin() {
    return ZenlevikCoreUIPlugin.getDefault();
  }

  @Override
  public IPath getSavePath() {
    return mainPage.getSavePath();
  }

  @Override
  public IProgressMonitor getSaveProgressMonitor() {
    return null;
  }

  @Override
  public ZenlevikType getSaveType() {
    return CommonZenlevikTypes.FOLDER;
  }

  @Override
  public boolean performFinish() {
    // The object is created and saved in one pass. save returns no value; its outcome is read
    // afterwards through getSaveStatus.
    Core newObject = createCoreObject();

    save(getSaveProgressMonitor(), getSavePath(), newObject, getFileName());

    // On failure the status goes to an error dialog opened with a null title and message.
    // Perspective update and reveal run only when the save succeeded.
    if (!getSaveStatus().isOK()) {
      ErrorDialog.openError(getShell(), null, null, getSaveStatus());
    } else {
      if (shouldUpdatePerspective()) {
        updatePerspective();
      }
      if (shouldSelectAndReveal()) {
        selectAndReveal(getSavedFile());
      }
    }

    // Returning false on a failed save keeps the wizard open, because JFace closes a wizard only
    // when performFinish returns true.
    return getSaveStatus().isOK();
  }

}
