/*
 * Eclipse perspective factory whose createInitialLayout adds no views, folders or shortcuts, so
 * the workbench shows the given page layout unchanged when this perspective opens.
 */
package org.zenlevik.designer.ui.perspective;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Zenlevik Eclipse perspective factory
 */

public class ZenlevikPerspectiveFactory implements IPerspectiveFactory
{
    /**
     * Constructs the perspective factory
     */
    public ZenlevikPerspectiveFactory()
    {
        super();
    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.ui.IPerspectiveFactory#createInitialLayout(org.eclipse.ui.IPageLayout)
     */
    public void createInitialLayout(IPageLayout layout)
    {
    }

}
