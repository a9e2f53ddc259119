/*
 * Externalized strings for the root preference page; NLS fills each public static field from the
 * same-named bundle key when the class loads.
 */
package org.zenlevik.core.ui.preferences;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "org.zenlevik.core.ui.preferences.messages"; //$NON-NLS-1$
	public static String RootPreferencesPage_companyLink;
	public static String RootPreferencesPage_infoLabel;
	public static String RootPreferencesPage_productLink;
	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}

}
