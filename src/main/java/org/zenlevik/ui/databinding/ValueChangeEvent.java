package org.zenlevik.ui.databinding;

/**
 * A bound model value changed: which binding, from what and to what.
 */
public class ValueChangeEvent {

	private final BindingDescriptor binding;
	private final Object oldValue;
	private final Object newValue;

	public ValueChangeEvent(BindingDescriptor binding, Object oldValue, Object newValue) {
		this.binding = binding;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public BindingDescriptor getBinding() {
		return binding;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}
}
