package org.zenlevik.ui;

import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;

/**
 * Access for the shared UI layer to the UI plug-in that hosts it: the bundle's activator
 * (ZenlevikCoreUIPlugin), through its logging and dialog-settings helpers.
 */
public final class ZenlevikUIPlugin
{
	private ZenlevikUIPlugin()
	{
	}

	/**
	 * @return the running UI plug-in, or null before the bundle has started
	 */
	public static org.zenlevik.core.ui.ZenlevikUIPlugin getDefault()
	{
		return ZenlevikCoreUIPlugin.getDefault();
	}
}
