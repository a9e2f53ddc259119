package org.zenlevik.ui.databinding;

import org.eclipse.core.runtime.IStatus;

/**
 * Bound widget that takes part in the model-to-widget direction of its binding: it validates
 * the model value and converts it to the widget value.
 */
public interface IModelBindingListener {

	IStatus validateModel(int validationType, Object model);

	Object convertModelToTarget(Object fromType, Object toType, Object model);
}
