package org.zenlevik.core.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

/** The plug-in is installed and resolved in the IDE, and the IDE reads its plugin.xml and plugin.properties. */
class BundleTest {

	static final String PLUGIN_ID = "org.zenlevik.core.ui";

	@Test
	void bundleIsResolvedAndItsPluginXmlIsRead() {
		Bundle bundle = Platform.getBundle(PLUGIN_ID);
		assertNotNull(bundle);
		assertTrue((bundle.getState() & (Bundle.RESOLVED | Bundle.STARTING | Bundle.ACTIVE)) != 0, "state " + bundle.getState());
		IConfigurationElement perspective = Arrays.stream(Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.perspectives"))
				.filter(e -> "org.zenlevik.designer.ui.BuilderPerspective".equals(e.getAttribute("id"))).findFirst().orElseThrow();
		assertEquals(PLUGIN_ID, perspective.getContributor().getName());
		assertEquals("Zenlevik Builder", perspective.getAttribute("name"));
	}
}
