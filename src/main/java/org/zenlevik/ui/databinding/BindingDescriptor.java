package org.zenlevik.ui.databinding;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.UpdateValueStrategy;

/**
 * A widget (the target) bound to a named property of the model. Radio buttons sharing one
 * property are held as additional targets of a single descriptor.
 */
public class BindingDescriptor {

	private final Object target;
	private final String propertyName;
	private final List<Object> additionalTargets = new ArrayList<Object>();
	private UpdateValueStrategy<?, ?> targetToModel;
	private UpdateValueStrategy<?, ?> modelToTarget;
	private Binding binding;

	public BindingDescriptor(Object target, String propertyName) {
		this(target, propertyName, null, null);
	}

	/**
	 * @param targetToModel the strategy from widget to model; null for the default
	 * @param modelToTarget the strategy from model to widget; null for the default
	 */
	public BindingDescriptor(Object target, String propertyName, UpdateValueStrategy<?, ?> targetToModel,
			UpdateValueStrategy<?, ?> modelToTarget) {
		this.target = target;
		this.propertyName = propertyName;
		this.targetToModel = targetToModel;
		this.modelToTarget = modelToTarget;
	}

	public Object getTarget() {
		return target;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public List<Object> getAdditionalTargets() {
		return additionalTargets;
	}

	public UpdateValueStrategy<?, ?> getTargetToModel() {
		return targetToModel;
	}

	public UpdateValueStrategy<?, ?> getModelToTarget() {
		return modelToTarget;
	}

	/**
	 * Returns the binding made for the current model, or null while unbound.
	 */
	public Binding getBinding() {
		return binding;
	}

	void setBinding(Binding binding) {
		this.binding = binding;
	}
}
