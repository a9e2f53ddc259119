package org.zenlevik.ui;

/**
 * A control, or a group of controls, that carries a widget identifier (see WidgetIdentifier).
 */
public interface IdentifiableWidget
{
	void setID(String id);

	String getID();
}
