/*
 * Supplies a label and image for a JavaContentProposal by reading the display string and image of
 * the JDT proposal it wraps; any other object, or any exception, yields an empty label or no
 * image.
 */
package org.zenlevik.core.ui.contentassist;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class JavaContentProposalAdapter implements IWorkbenchAdapter {

    /**
     * One empty array is shared by all calls, since proposals have no children.
     */
    private final Object[] NO_CHILDREN = new Object[0];

    public Object[] getChildren(Object element) {
        return NO_CHILDREN;
    }

    public ImageDescriptor getImageDescriptor(Object object) {
        if (object != null && object instanceof JavaContentProposal) {
            try {
                JavaContentProposal jcp = (JavaContentProposal) object;
                // Converts the proposal's SWT image into a descriptor; any exception here gives
                // null.
                return ImageDescriptor.createFromImage(jcp.getProposal().getImage());
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public String getLabel(Object object) {
        if (object != null && object instanceof JavaContentProposal) {
            try {
                JavaContentProposal jcp = (JavaContentProposal) object;
                return jcp.getProposal().getDisplayString();
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }

    public Object getParent(Object element) {
        return null;
    }
}
