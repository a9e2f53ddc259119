package org.zenlevik.ui.databinding.emf;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.databinding.observable.Diffs;
import org.eclipse.core.databinding.observable.IChangeListener;
import org.eclipse.core.databinding.observable.value.AbstractObservableValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;

/**
 * Read-only text made of several observed values put into a message pattern ({0}, {1}, ...).
 * A value can be shown as a given text instead of its own string, e.g. true as "yes".
 */
public class FormattedAttributesObservable extends AbstractObservableValue<String> {

	private final String pattern;
	private final IObservableValue<?>[] observables;
	private final Map<Object, String> conversions = new HashMap<Object, String>();
	private final IChangeListener changeListener = event -> update();
	private String value;

	/**
	 * @param pattern the message pattern
	 * @param observables the values filling the pattern's arguments, in order
	 */
	public FormattedAttributesObservable(String pattern, IObservableValue<?>[] observables) {
		this.pattern = pattern;
		this.observables = observables;
		for (IObservableValue<?> observable : observables) {
			observable.addChangeListener(changeListener);
		}
		value = format();
	}

	/**
	 * Replaces the observable filling the given pattern argument.
	 */
	public void setObservable(int index, IObservableValue<?> observable) {
		observables[index].removeChangeListener(changeListener);
		observables[index].dispose();
		observables[index] = observable;
		observable.addChangeListener(changeListener);
		update();
	}

	/**
	 * Shows the given value as the given text.
	 */
	public void setValueConversion(Object modelValue, String text) {
		conversions.put(modelValue, text);
		update();
	}

	private String format() {
		Object[] arguments = new Object[observables.length];
		for (int i = 0; i < observables.length; i++) {
			Object argument = observables[i].getValue();
			if (conversions.containsKey(argument)) {
				argument = conversions.get(argument);
			}
			arguments[i] = argument == null ? "" : argument.toString(); //$NON-NLS-1$
		}
		return MessageFormat.format(pattern, arguments);
	}

	private void update() {
		String oldValue = value;
		value = format();
		if (!value.equals(oldValue)) {
			fireValueChange(Diffs.createValueDiff(oldValue, value));
		}
	}

	@Override
	protected String doGetValue() {
		return value;
	}

	public Object getValueType() {
		return String.class;
	}

	@Override
	public synchronized void dispose() {
		for (IObservableValue<?> observable : observables) {
			observable.removeChangeListener(changeListener);
			observable.dispose();
		}
		super.dispose();
	}
}
