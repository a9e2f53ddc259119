package org.zenlevik.ui.controls;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.zenlevik.ui.WidgetIdentifier;

/**
 * Composite that builds its widgets in {@link #initContents()}, either from the constructor or,
 * when the subclass must first set its own fields, from the subclass constructor.
 */
public abstract class BaseComposite extends Composite {

	public BaseComposite(Composite parent, int style) {
		this(parent, style, true);
	}

	/**
	 * @param autoInit whether this constructor calls initContents
	 */
	public BaseComposite(Composite parent, int style, boolean autoInit) {
		super(parent, style);
		if (autoInit) {
			initContents();
		}
	}

	/**
	 * Creates the widgets of the composite.
	 */
	protected abstract void initContents();

	/**
	 * Adapts this composite and all its children to the toolkit's form look.
	 */
	public void adaptWith(FormToolkit toolkit) {
		adapt(this, toolkit);
	}

	private static void adapt(Composite composite, FormToolkit toolkit) {
		toolkit.adapt(composite);
		for (Control child : composite.getChildren()) {
			if (child instanceof BaseComposite) {
				((BaseComposite) child).adaptWith(toolkit);
			} else if (child instanceof Composite) {
				adapt((Composite) child, toolkit);
			} else {
				toolkit.adapt(child, true, false);
			}
		}
		toolkit.paintBordersFor(composite);
	}

	/**
	 * Sets the widget ID used to find this composite in tests.
	 */
	public void setID(String id) {
		WidgetIdentifier.setID(this, id);
	}

	public String getID() {
		return WidgetIdentifier.getID(this);
	}
}
