package org.zenlevik.ui.databinding;

/**
 * Told by a {@link DataBindingProvider} when a bound model value changes.
 */
public interface ValueChangeListener {

	void valueChange(ValueChangeEvent event);
}
