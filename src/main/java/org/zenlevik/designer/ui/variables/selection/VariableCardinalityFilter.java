/*
 * Lets through only elements whose single-or-many shape matches the configured Cardinality. A
 * parent is accepted first through selectIfParent; otherwise selectExact decides by element kind.
 * Collections are checked against the cardinality, constants and CurrentIterationObject count as
 * single values, and relationships must carry the same cardinality.
 */
package org.zenlevik.designer.ui.variables.selection;

import org.eclipse.jface.viewers.Viewer;
import org.zenlevik.core.model.data.Cardinality;
import org.zenlevik.core.model.data.Field;
import org.zenlevik.core.model.data.Relationship;
import org.zenlevik.core.model.variable.Constant;
import org.zenlevik.core.model.variable.VariableDeclaration;
import org.zenlevik.designer.ui.variables.CurrentIterationObject;

/**
 * This filter will only allow elements matching the given cardinality to be selected
 *
 */
public class VariableCardinalityFilter extends VariableTreeViewerFilter {

    private Cardinality cardinality;

    public VariableCardinalityFilter(Cardinality cardinality) {
        this.cardinality = cardinality;
    }

    public boolean select(Viewer viewer, Object parentElement, Object element) {
        if (selectIfParent(viewer, parentElement, element)) {
            return true;
        }
        return selectExact(element);
    }

    /**
     * ONE rejects collections and MANY rejects non-collections. Any other cardinality value
     * accepts both, for example a collection Field under neither ONE nor MANY returns true.
     */
    private boolean matchCollectionToCardinality(boolean isCollection) {
        if (isCollection && cardinality == Cardinality.ONE) {
            return false;
        }
        else if (!isCollection && cardinality == Cardinality.MANY) {
            return false;
        }
        else {
            return true;
        }
    }

    public boolean selectExact(Object element) {
        if (element instanceof VariableDeclaration) {
            return matchCollectionToCardinality(((VariableDeclaration)element).isCollection());
        }
        else if(element instanceof Constant) {
            // A constant is treated as a single value, so a MANY filter hides it.
            return matchCollectionToCardinality(false);
        }
        else if (element instanceof Relationship) {
            // Relationships are compared by their own cardinality rather than by a collection
            // flag.
            if (((Relationship)element).getCardinality() == cardinality) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (element instanceof Field) {
            return matchCollectionToCardinality(((Field)element).isCollection());
        }
        else if (element instanceof CurrentIterationObject) {
            return matchCollectionToCardinality(false);
        }
        // Element kinds not listed here, such as beans or methods, are never hidden by this
        // filter.
        return true;
    }
}
