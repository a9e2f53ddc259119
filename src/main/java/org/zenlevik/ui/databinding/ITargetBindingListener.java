package org.zenlevik.ui.databinding;

import org.eclipse.core.runtime.IStatus;

/**
 * Bound widget that takes part in the widget-to-model direction of its binding: it validates
 * the widget value and converts it to the model value.
 */
public interface ITargetBindingListener {

	IStatus validateTarget(int validationType, Object target);

	Object convertTargetToModel(Object fromType, Object toType, Object target);
}
