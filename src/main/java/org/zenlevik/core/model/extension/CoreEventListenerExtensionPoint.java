package org.zenlevik.core.model.extension;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.zenlevik.core.ZenlevikCorePlugin;

/**
 * Reads the core event listeners contributed to the extension point
 * {@value #EXTENSION_POINT_ID} (elements with a "class" attribute naming an
 * {@link ICoreEventListener}).
 */
public class CoreEventListenerExtensionPoint {

	public static final String EXTENSION_POINT_ID = "org.zenlevik.core.coreEventListener"; //$NON-NLS-1$

	/** @return a new instance of every contributed listener; those failing to load are logged and left out */
	public static List<ICoreEventListener> getCoreEventListeners() {
		List<ICoreEventListener> listeners = new ArrayList<ICoreEventListener>();
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT_ID)) {
			try {
				listeners.add((ICoreEventListener) element.createExecutableExtension("class")); //$NON-NLS-1$
			} catch (CoreException e) {
				ZenlevikCorePlugin.getDefault().getLog().log(e.getStatus());
			}
		}
		return listeners;
	}
}
