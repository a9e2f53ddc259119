package org.zenlevik.core.persistence.tools;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.zenlevik.core.ZenlevikCorePlugin;

/**
 * Gives the connection profile factory contributed to the extension point
 * {@value #EXTENSION_POINT_ID} (an element with a "class" attribute naming an
 * {@link IConnectionProfileFactory}; the first that loads is used). This plug-in contributes the
 * profiles of the database tools (org.zenlevik.core.ui.jpt.DTPConnectionProfileFactory); should no
 * contribution load, the factory given knows no profiles and creates none.
 */
public class ConnectionProfileFactoryRegistry {

	public static final String EXTENSION_POINT_ID = "org.zenlevik.core.connectionProfileFactory"; //$NON-NLS-1$

	private static ConnectionProfileFactoryRegistry instance;

	private IConnectionProfileFactory factory;

	private ConnectionProfileFactoryRegistry() {
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT_ID)) {
			try {
				factory = (IConnectionProfileFactory) element.createExecutableExtension("class"); //$NON-NLS-1$
				break;
			} catch (CoreException e) {
				ZenlevikCorePlugin.getDefault().getLog().log(e.getStatus());
			}
		}
		if (factory == null) {
			factory = new IConnectionProfileFactory() {
				public List<String> connectionProfileNames() {
					return Collections.emptyList();
				}

				public IConnectionProfileAdapter buildConnectionProfile(String name) {
					return null;
				}

				public String createNewConnectionProfile() {
					return null;
				}
			};
		}
	}

	public static synchronized ConnectionProfileFactoryRegistry getInstance() {
		if (instance == null) {
			instance = new ConnectionProfileFactoryRegistry();
		}
		return instance;
	}

	public IConnectionProfileFactory getConnectionProfileFactory() {
		return factory;
	}
}
