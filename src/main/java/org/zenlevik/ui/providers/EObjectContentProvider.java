package org.zenlevik.ui.providers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IFilter;
import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * Lists the objects reached from the input by following a path of features, keeping those the
 * filter selects; a "no value" choice can head the list.
 */
public class EObjectContentProvider implements IStructuredContentProvider {

	private final IFilter filter;
	private final EStructuralFeature[] featurePath;
	private Object nullValue;

	/**
	 * @param filter selects the listed objects; null keeps them all
	 * @param featurePath the features followed from the input, in order
	 */
	public EObjectContentProvider(IFilter filter, EStructuralFeature[] featurePath) {
		this.filter = filter;
		this.featurePath = featurePath;
	}

	/**
	 * Puts the given object first in every list, to stand for "no value".
	 */
	public void includeNullValue(Object nullValue) {
		this.nullValue = nullValue;
	}

	public Object[] getElements(Object inputElement) {
		List<Object> current = new ArrayList<Object>();
		current.add(inputElement);
		for (EStructuralFeature feature : featurePath) {
			List<Object> next = new ArrayList<Object>();
			for (Object object : current) {
				if (object instanceof EObject && ((EObject) object).eClass().getEAllStructuralFeatures().contains(feature)) {
					Object value = ((EObject) object).eGet(feature);
					if (value instanceof Collection) {
						next.addAll((Collection<?>) value);
					} else if (value != null) {
						next.add(value);
					}
				}
			}
			current = next;
		}
		List<Object> result = new ArrayList<Object>();
		if (nullValue != null) {
			result.add(nullValue);
		}
		for (Object object : current) {
			if (filter == null || filter.select(object)) {
				result.add(object);
			}
		}
		return result.toArray();
	}
}
