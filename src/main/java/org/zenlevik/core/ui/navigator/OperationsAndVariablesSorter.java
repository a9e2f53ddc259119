package org.zenlevik.core.ui.navigator;

import org.eclipse.jface.viewers.ViewerSorter;
import org.zenlevik.core.model.bean.Property;

/**
 * A sorter that places variables (properties) before other elements in the
 * Models view's navigator.
 */
public class OperationsAndVariablesSorter extends ViewerSorter
{
	/**
	 * Category -1 sorts ahead of the default category 0, so properties come before operations.
	 * Within a category, the inherited label order still applies.
	 */
	@Override
	public int category(Object element)
	{
		if (element instanceof Property)
		{
			return -1;
		}
		return super.category(element);
	}
}
