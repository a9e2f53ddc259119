/*
 * Viewer filter that shows only containers belonging to the given project and hides every
 * non-container element.
 */
package org.zenlevik.core.ui.dialogs;

import org.eclipse.core.resources.IContainer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class ContainerFilter extends ViewerFilter
{
    private IContainer rootContainer;

    public ContainerFilter( IContainer rootContainer )
    {
        this.rootContainer = rootContainer;
    }

    @Override
    public boolean select( Viewer viewer, Object parentElement, Object element )
    {
        if( element instanceof IContainer )
        {
            // This is an identity test against getProject, so it matches only when rootContainer
            // is that project itself, and a folder passed as root matches nothing.
            if( ( (IContainer) element ).getProject() == rootContainer )
            {
                return true;
            }
        }
        return false;
    }
}
