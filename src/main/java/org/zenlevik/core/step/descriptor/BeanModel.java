package org.zenlevik.core.step.descriptor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Base of the step wizard's JavaBeans: bound properties with property change support, so that
 * the wizard pages can bind them through JavaBean data binding.
 */
public class BeanModel {
	private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Tells the listeners that a property changed and calls {@link #changed()}; returns the new
	 * value so that a setter reads <code>this.x = set("x", this.x, x)</code>.
	 */
	protected <T> T set(String property, T oldValue, T newValue) {
		propertyChangeSupport.firePropertyChange(property, oldValue, newValue);
		changed();
		return newValue;
	}

	/**
	 * Called after each property change.
	 */
	protected void changed() {
	}
}
