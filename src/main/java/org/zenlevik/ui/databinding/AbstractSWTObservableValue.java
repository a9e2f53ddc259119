package org.zenlevik.ui.databinding;

import org.eclipse.core.databinding.observable.value.AbstractObservableValue;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.swt.widgets.Widget;

/**
 * Observable value of a widget, in the realm of the widget's display; it is disposed with the
 * widget.
 */
public abstract class AbstractSWTObservableValue extends AbstractObservableValue<Object> {

	private final Widget widget;

	protected AbstractSWTObservableValue(Widget widget) {
		super(DisplayRealm.getRealm(widget.getDisplay()));
		this.widget = widget;
		widget.addDisposeListener(event -> dispose());
	}

	public Widget getWidget() {
		return widget;
	}
}
