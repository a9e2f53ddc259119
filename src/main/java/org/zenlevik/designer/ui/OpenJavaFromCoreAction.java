/*
 * For each selected object, looks up the primary generated artifact location and opens it. If no
 * location is found, or any exception is thrown, an error dialog naming the object's display path
 * is shown instead.
 */
package org.zenlevik.designer.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.osgi.util.NLS;
import org.zenlevik.core.generation.ArtifactLocation;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.designer.ui.generatedartifacts.UIGeneratedArtifactsExtension;
import org.zenlevik.ui.util.EclipseUIUtils;

/**
 * 
 *         An implementation of BaseActionDelegate used to open
 *         selected Core's code.
 */
public class OpenJavaFromCoreAction extends BaseActionDelegate {
    
    /**
     * {@inheritDoc}.
     * 
     * @see org.zenlevik.designer.ui.BaseActionDelegate#doAction(java.lang.Object, org.eclipse.jface.action.IAction)
     */
    @Override
    protected void doAction(Object selectedObject, IAction action) {
    	// Every selected object is treated as an ICoreReference; the cast is made before the try
    	// block.
    	ICoreReference selectedCore = (ICoreReference)selectedObject;
    	// The status starts as OK, so the dialog appears only when one of the two error branches
    	// replaces it.
    	IStatus generationStatus = Status.OK_STATUS;
    	try {
    		ArtifactLocation location = UIGeneratedArtifactsExtension.getUIInstance().derivePrimaryArtifactLocation(selectedCore);
    		if (location != null) {
    			location.open();
    		} else {
    			generationStatus = new Status(IStatus.ERROR, "org.zenlevik.core.ui", Messages.OpenJavaFromCoreAction_ErrorMessage_javaDoesNotExist);
    		}
    	} catch(Exception e) {
    		// Any exception, including one thrown by open, becomes an error status that carries
    		// the exception, so the dialog can show its details.
    		generationStatus = new Status(IStatus.ERROR, "org.zenlevik.core.ui", e.getMessage(),e);
    	}
    	
    	if(!generationStatus.isOK()) {
            String message = NLS.bind(Messages.OpenJavaFromCoreAction_ErrorDialog_message, selectedCore.getDisplayPath());
            ErrorDialog.openError(EclipseUIUtils.getActiveWorkbenchShell(), 
                                  Messages.OpenJavaFromCoreAction_ErrorDialog_title, 
                                  message, 
                                  generationStatus);
        }
    }
}
