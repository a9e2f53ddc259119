package org.zenlevik.core.builder;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * Reads the builders contributed to the extension point
 * {@value #EXTENSION_POINT_ID}: elements "builder" with the attributes id (the builder's id), name,
 * anchorToBuilder (optional) and insertBeforeAnchor ("true" or "false").
 */
public class UserConfigurableProjectBuilderExtensionPoint {

	public static final String EXTENSION_POINT_ID = "org.zenlevik.core.userConfigurableProjectBuilder"; //$NON-NLS-1$

	/**
	 * @return the contributed builders
	 */
	public static List<UserConfigurableProjectBuilder> getBuilders() {
		List<UserConfigurableProjectBuilder> builders = new ArrayList<UserConfigurableProjectBuilder>();
		for (IConfigurationElement element : Platform.getExtensionRegistry()
				.getConfigurationElementsFor(EXTENSION_POINT_ID)) {
			builders.add(new UserConfigurableProjectBuilder(element.getAttribute("id"), element.getAttribute("name"), //$NON-NLS-1$ //$NON-NLS-2$
					element.getAttribute("anchorToBuilder"), //$NON-NLS-1$
					Boolean.parseBoolean(element.getAttribute("insertBeforeAnchor")))); //$NON-NLS-1$
		}
		return builders;
	}
}
