/*
 * Hides relationships and variable declarations whose data type is a ComplexDataType, and lets
 * every other element through. The tree viewer calls select, which ignores the viewer and parent
 * and gives the same answer as selectExact.
 */
package org.zenlevik.designer.ui.variables.selection;

import org.eclipse.jface.viewers.Viewer;
import org.zenlevik.core.model.data.Relationship;
import org.zenlevik.core.model.type.ComplexDataType;
import org.zenlevik.core.model.variable.VariableDeclaration;

/**
 * This filter will remove complex dataTypes from being available for
 * selection.
 *
 */
public class ExcludeComplexTypesFilter extends VariableTreeViewerFilter {

	public boolean select(Viewer viewer, Object parentElement, Object element) {
		return selectExact(element);
	}

	public boolean selectExact(Object element) {
		if (element instanceof Relationship) {
			return false;
		}
		// A declaration with a primitive or any non-complex type falls through to true.
		if (element instanceof VariableDeclaration &&
				((VariableDeclaration)element).getDataType() instanceof ComplexDataType) {
			return false;
		}
		return true;
	}
}
