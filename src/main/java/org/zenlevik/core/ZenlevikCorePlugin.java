package org.zenlevik.core;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * The core of the tool as a plug-in. It lives in the same bundle as the UI (whose activator is
 * org.zenlevik.core.ui.ZenlevikCoreUIPlugin): the instance is made on first use and started with the
 * bundle's context, so it has the bundle, its log and its resources.
 */
public class ZenlevikCorePlugin extends Plugin {

	/** The id of the bundle, used for statuses and preferences. */
	public static final String PLUGIN_ID = "org.zenlevik.core.ui"; //$NON-NLS-1$

	private static ZenlevikCorePlugin plugin;

	private static IZenlevikLogger logger;

	/**
	 * @return the shared instance, started with the bundle's context on first use
	 */
	public static synchronized ZenlevikCorePlugin getDefault() {
		if (plugin == null) {
			plugin = new ZenlevikCorePlugin();
			try {
				plugin.start(FrameworkUtil.getBundle(ZenlevikCorePlugin.class).getBundleContext());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			logger = new ZenlevikLogger(plugin);
		}
		return plugin;
	}

	public static ZenlevikCorePlugin getPlugin() {
		return getDefault();
	}

	/**
	 * @return the logger writing to this plug-in's log
	 */
	public static IZenlevikLogger logger() {
		getDefault();
		return logger;
	}

	/**
	 * @return the version of the bundle
	 */
	public static String getVersion() {
		Bundle bundle = getDefault().getBundle();
		return bundle.getVersion().toString();
	}

	/**
	 * Logs the throwable as an error.
	 */
	public static void logError(Throwable e) {
		logger().error(e);
	}

	/**
	 * Logs the message and the throwable as an error.
	 */
	public void logError(String message, Throwable e) {
		getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, message, e));
	}
}
