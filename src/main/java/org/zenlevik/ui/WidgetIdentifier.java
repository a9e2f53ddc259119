package org.zenlevik.ui;

import org.eclipse.swt.widgets.Widget;

/**
 * Tags widgets with stable identifiers, kept as widget data, so that tests and help can find a
 * widget without relying on its label or position.
 */
public class WidgetIdentifier
{
	/** The widget data key under which the identifier is stored. */
	public static final String KEY = "org.zenlevik.ui.widgetID"; //$NON-NLS-1$

	public static void setID(Widget widget, String id)
	{
		widget.setData(KEY, id);
	}

	/**
	 * @return the identifier given to the widget, or null
	 */
	public static String getID(Widget widget)
	{
		return (String) widget.getData(KEY);
	}
}
