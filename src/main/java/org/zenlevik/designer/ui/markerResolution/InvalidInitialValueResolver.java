/*
 * Offers one quick fix that removes an invalid initial value. When run, it opens the editor for
 * the marker's file and finds the initializer named by the marker. It then unsets the initial
 * value on the initializer's container through the editor's command stack, so the change can be
 * undone. If the initializer can no longer be found, the marker is deleted.
 */
package org.zenlevik.designer.ui.markerResolution;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.ui.IMarkerResolution;
import org.zenlevik.core.model.bean.BeanPackage;
import org.zenlevik.core.model.type.PropertyTypeInitializer;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.forms.CoreObjectEditor;
import org.zenlevik.core.ui.util.ZenlevikEditorUtils;

public class InvalidInitialValueResolver extends AbstractMarkerResolutionGenerator {

    /**
     * The marker parameter is final because the fix below deletes this outer marker when its
     * element is gone.
     */
    public IMarkerResolution[] getResolutions(final IMarker marker) {
        IMarkerResolution resolution = new IMarkerResolution() {
            public String getLabel() {
                return Messages.InvalidInitialValueResolver_label;
            }

            public void run(IMarker aMarker) {
                try {
                    CoreObjectEditor thisEditor = (CoreObjectEditor) ZenlevikEditorUtils.openEditor(aMarker);
                    // Looked up in the open editor's model, so the change goes through the
                    // editor's editing domain.
                    final PropertyTypeInitializer initializer = getSourceElement(aMarker, thisEditor.getModel());
                    if (initializer == null) {
                        // the element no longer exists, so the marker is stale
                        marker.delete();
                    } else {
                        // The initial value lives on the initializer's container, so that
                        // container is the owner of the unset command.
                        SetCommand command = new SetCommand(thisEditor.getEditingDomain(),
                                initializer.eContainer(), BeanPackage.eINSTANCE.getProperty_InitialValue(),
                                SetCommand.UNSET_VALUE);
                        thisEditor.getEditingDomain().getCommandStack().execute(command);
                    }
                } catch (CoreException e) {
                    // A CoreException from opening the editor, finding the element or deleting the
                    // marker is logged. The quick fix itself does not fail.
                    IStatus status = new Status(IStatus.ERROR, "org.zenlevik.core.ui",
                            "Exception running resolution(s) for marker " + aMarker, e); //$NON-NLS-1$
                    ZenlevikCoreUIPlugin.getLogger().log(status);
                }
            }
        };

        // This generator always offers exactly one fix.
        return new IMarkerResolution[] { resolution };
    }

}
