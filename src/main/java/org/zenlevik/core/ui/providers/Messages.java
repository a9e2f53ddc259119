/*
 * Holds localized strings: the static initializer has NLS fill each public static String field
 * from the bundle key with the same name.
 */
package org.zenlevik.core.ui.providers;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "org.zenlevik.core.ui.providers.messages"; //$NON-NLS-1$

	public static String ZenlevikContainerLabelProvider_zenlevikProjectLabel;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
