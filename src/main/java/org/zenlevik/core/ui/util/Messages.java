/*
 * Holds localized strings that NLS fills from the org.zenlevik.core.ui.util.messages bundle when
 * the class loads.
 */
package org.zenlevik.core.ui.util;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = "org.zenlevik.core.ui.util.messages"; //$NON-NLS-1$


	public static String CoreManipulator_ERROR_LOADING_RESOURCE;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
