package org.zenlevik.ui.controls;

import java.util.List;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.WritableList;

/**
 * Choices of a drop-down list that change while it is shown; a viewer bound to
 * {@link #getChoices()} follows them.
 */
public class DynamicListModel {

	private WritableList<Object> choices;

	public IObservableList<Object> getChoices() {
		if (choices == null) {
			choices = new WritableList<Object>();
		}
		return choices;
	}

	/**
	 * Replaces the choices.
	 */
	public void setChoices(List<?> newChoices) {
		IObservableList<Object> list = getChoices();
		list.clear();
		list.addAll(newChoices);
	}
}
