package org.zenlevik.eclipse.util;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

/**
 * Reads contributions to the Zenlevik extension points from the extension registry. Each
 * contribution is looked at through its first (top-level) configuration element, which carries
 * the "class" to instantiate and the attributes the callers filter on.
 */
public class ModelExtensionManager
{
	private static final String CLASS = "class"; //$NON-NLS-1$

	/**
	 * @param extensionPointId the full id of the extension point
	 * @return the extensions contributed to the point; empty when the point is unknown
	 */
	public static IExtension[] getExtensionDefinitions(String extensionPointId)
	{
		IExtensionPoint point = Platform.getExtensionRegistry().getExtensionPoint(extensionPointId);
		return point == null ? new IExtension[0] : point.getExtensions();
	}

	/**
	 * Creates the object named by the "class" attribute of the extension's first element that has
	 * one.
	 */
	public static Object getExecutableExtension(IExtension extension) throws CoreException
	{
		for (IConfigurationElement element : extension.getConfigurationElements())
		{
			if (element.getAttribute(CLASS) != null)
				return element.createExecutableExtension(CLASS);
		}
		throw new CoreException(new Status(IStatus.ERROR, extension.getContributor().getName(),
				"No class attribute in extension " + extension.getUniqueIdentifier())); //$NON-NLS-1$
	}

	/**
	 * @return the value of the attribute on the extension's first configuration element, or null
	 */
	public static String getTopLevelAttribute(IExtension extension, String attribute)
	{
		IConfigurationElement[] elements = extension.getConfigurationElements();
		return elements.length == 0 ? null : elements[0].getAttribute(attribute);
	}

	/**
	 * @return whether the bundle is installed and resolved, so that classes can be loaded from it
	 */
	public static boolean canBundleLoad(String bundleId)
	{
		Bundle bundle = Platform.getBundle(bundleId);
		return bundle != null && (bundle.getState() & (Bundle.RESOLVED | Bundle.STARTING | Bundle.ACTIVE)) != 0;
	}
}
