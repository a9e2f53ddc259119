/*
 * Offers the workspace projects from WorkspaceUtils.getProjects(false) in a list dialog that is
 * also its own validator, so choosing a project without the JET2 nature shows a warning status
 * instead of blocking the choice. Once the dialog has closed, getSelectedProject checks the nature
 * again. If the project is not a JET project, it asks the user to confirm and returns null if they
 * decline.
 */
package org.zenlevik.designer.ui.artifactdefinitions;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.zenlevik.core.ZenlevikCorePlugin;
import org.zenlevik.eclipse.util.WorkspaceUtils;

public class JETProjectSelectionDialog extends ElementListSelectionDialog
    implements ISelectionStatusValidator {
  
  /**
   * Status for a selection that has the JET2 nature, with an empty message.
   */
  protected static final IStatus VALIDATION_OK_STATUS = new Status(IStatus.OK, "org.zenlevik.ui",
      "");
  
  public JETProjectSelectionDialog(Shell parent) {
    super(parent, WorkbenchLabelProvider.getDecoratingWorkbenchLabelProvider());
    setTitle(Messages.JETProjectSelectionDialog_TITLE);
    setMessage(Messages.JETProjectSelectionDialog_DESCRIPTION);
    setElements(WorkspaceUtils.getProjects(false));
    // Registering this object as the validator makes validate run against the current selection
    // while the dialog is open.
    setValidator(this);
  }

  public IProject getSelectedProject() {
    // Reads the first result, so this must only be called after the dialog has closed with a
    // selection.
    IProject selectedProject =  (IProject)this.getResult()[0];
    
    try {      
      if (selectedProject.hasNature("org.eclipse.jet.jet2Nature")) {
        return selectedProject;
      }
      else {
        String message = NLS.bind(Messages.JETProjectSelectionDialog_WARNING_NOT_JET, selectedProject.getName());
        
        if (MessageDialog.openConfirm(this.getShell(), Messages.JETProjectSelectionDialog_CONFIRMATION, message))
          return selectedProject;
        else
          return null;
      }
    }
    catch (CoreException e) {
      // If the nature check throws, the error is logged and the code falls through to return the
      // project without asking for confirmation.
      ZenlevikCorePlugin.logger().error(e);
    }
    
    return selectedProject;
  }

  @Override
  public IStatus validate(Object[] selection) {
    
    // An empty selection is reported as OK rather than as a warning.
    if (selection.length == 0) {
      return Status.OK_STATUS;
    }

    IProject selectedProject = (IProject)selection[0];

    try {      
      if (selectedProject.hasNature("org.eclipse.jet.jet2Nature")) {  
        return VALIDATION_OK_STATUS;
      }
      else {
        String message = NLS.bind(Messages.JETProjectSelectionDialog_WARNING_NOT_JET, selectedProject.getName());        
        return new Status(IStatus.WARNING, "org.zenlevik.ui", message);
      }
    }
    catch (CoreException e) {
      ZenlevikCorePlugin.logger().error(e);
    }
    
    // Reached only when hasNature threw, so the user sees a warning about the failed check rather
    // than an error.
    return new Status(IStatus.WARNING, "org.zenlevik.ui", Messages.JETProjectSelectionDialog_ERROR_CHECKING_JET_NATURE);
  }
}
