/*
 * Lets through model elements whose ZenlevikType equals the configured one; select first accepts
 * parents through selectIfParent, then checks the element itself.
 */
package org.zenlevik.designer.ui.variables.selection;

import org.eclipse.jface.viewers.Viewer;
import org.zenlevik.core.model.ZenlevikElement;
import org.zenlevik.core.model.registry.ZenlevikType;

public class ZenlevikTypeFilter extends VariableTreeViewerFilter {

    private ZenlevikType zenlevikType;

    /**
     * The type to match; compared with equals against each element's own type.
     */
    public ZenlevikTypeFilter(ZenlevikType zenlevikType) {
        this.zenlevikType = zenlevikType;
    }

    public boolean select(Viewer viewer, Object parentElement, Object element) {
        if (selectIfParent(viewer, parentElement, element)) {
            return true;
        }
        return selectExact(element);
    }

    public boolean selectExact(Object element) {

        // A non-ZenlevikElement never matches; equals is called on the element's type, so a null
        // type would throw.
        if (element instanceof ZenlevikElement
                && ((ZenlevikElement)element).getZenlevikType().equals(zenlevikType)) {
            return true;
        }
        return false;
    }
}
