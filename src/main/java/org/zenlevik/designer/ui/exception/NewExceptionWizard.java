/*
 * Creates a new exception model object. init sets the window title and asks for a progress
 * monitor. addPages adds one NewCoreWizardPage typed as EXCEPTION after whatever super.addPages
 * adds. The file name and save path are then read back from that page. The save type is fixed to
 * EXCEPTION, the same type the page is built with, so the two stay consistent.
 */
package org.zenlevik.designer.ui.exception;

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

public class NewExceptionWizard
  extends NewZenlevikCoreWizard {
  
  @Override
  protected String getHelpContextID() {
    return "org.zenlevik.core.doc.H290";
  }

  private NewCoreWizardPage mainPage;

  public NewExceptionWizard() {
    super(true);
  }

  /**
   * Adds the pages to the wizard.
   * 
   * @see org.eclipse.jface.wizard.Wizard#addPages()
   */
  @Override
  public void addPages() {
    super.addPages();
    // The page gets the current selection and shares this wizard's help ID, so the wizard and the
    // page point to the same help context.
    mainPage = new NewCoreWizardPage(CommonZenlevikTypes.EXCEPTION, getSelection());
    mainPage.setHelpID(getHelpContextID());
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
    setWindowTitle(Messages.NewExceptionWizard_windowTitle);
  }

  /**
   * Reads from mainPage, which addPages creates; before addPages runs it is null and this call
   * throws NullPointerException.
   */
  @Override
  public String getFileName() {
    return mainPage.getFileName();
  }

  @Override
  protected Plugin getPlugin() {
    return ZenlevikCoreUIPlugin.getDefault();
  }

  @Override
  public IPath getSavePath() {
    // Like getFileName, this depends on addPages having created mainPage.
    return mainPage.getSavePath();
  }

  @Override
  public IProgressMonitor getSaveProgressMonitor() {
    return null;
  }

  @Override
  public ZenlevikType getSaveType() {
    return CommonZenlevikTypes.EXCEPTION;
  }
}
