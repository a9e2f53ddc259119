package org.zenlevik.ui.databinding;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Update strategy for EMF features that skips setting a value equal to the current one (an
 * empty text counting as no value), so that no needless command dirties the model.
 */
public class EMFUpdateValueStrategy extends UpdateValueStrategy<Object, Object> {

	public EMFUpdateValueStrategy(int updatePolicy) {
		super(updatePolicy);
	}

	/**
	 * Returns whether the new value is to be set: it differs from the current value.
	 */
	@SuppressWarnings("rawtypes")
	protected boolean shouldDoSet(IObservableValue observable, Object newValue) {
		Object oldValue = observable.getValue();
		if ("".equals(oldValue)) { //$NON-NLS-1$
			oldValue = null;
		}
		Object value = "".equals(newValue) ? null : newValue; //$NON-NLS-1$
		return value == null ? oldValue != null : !value.equals(oldValue);
	}

	@Override
	protected IStatus doSet(IObservableValue<? super Object> observableValue, Object value) {
		if (!shouldDoSet(observableValue, value)) {
			return Status.OK_STATUS;
		}
		return super.doSet(observableValue, value);
	}
}
