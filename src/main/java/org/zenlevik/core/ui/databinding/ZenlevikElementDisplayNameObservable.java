/*
 * Turns one EMF feature of a model object into a display value. Each constructor wraps the feature
 * in an observable bound to the editing domain. calculate reads that observable, so ComputedValue
 * tracks it and recomputes when the feature changes.
 */
package org.zenlevik.core.ui.databinding;

import org.eclipse.core.databinding.observable.value.ComputedValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.edit.EMFEditObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.zenlevik.core.model.IZenlevikElement;

public class ZenlevikElementDisplayNameObservable extends ComputedValue
{
	private IObservableValue emfObservable;
	
	public ZenlevikElementDisplayNameObservable(EObject rootModel, int featureToObserve, EditingDomain domain)
	{
        // The int form resolves the feature by id on the object's own EClass, so the id must
        // belong to that class.
        emfObservable = EMFEditObservables.observeValue(domain, rootModel, rootModel.eClass().getEStructuralFeature(featureToObserve));
    }
	
	public ZenlevikElementDisplayNameObservable(EObject rootModel, EStructuralFeature featureToObserve, EditingDomain domain)
	{
        emfObservable = EMFEditObservables.observeValue(domain, rootModel, featureToObserve);
    }

	@Override
	protected Object calculate() {
		Object value =  emfObservable.getValue();
		if ( value instanceof IZenlevikElement ) {
			return ((IZenlevikElement)value).getDisplayString();
		}
		// Values that are not Zenlevik elements, null among them, are returned unchanged.
		return value;
	}

}
