/*
 * Eclipse perspective factory that adds nothing: createInitialLayout leaves the page layout it
 * receives exactly as the workbench supplies it, so the perspective opens with that default
 * arrangement.
 */
package org.zenlevik.designer.ui.perspective;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Zenlevik Object Director Eclipse perspective factory
 */

public class DirectorPerspectiveFactory implements IPerspectiveFactory
{
    /**
     * Constructs the perspective factory
     */
    public DirectorPerspectiveFactory()
    {
        super();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * org.eclipse.ui.IPerspectiveFactory#createInitialLayout(org.eclipse
     * .ui.IPageLayout)
     */
    public void createInitialLayout(IPageLayout layout)
    {
    }

}
