/*
 * Externalized strings for the project property page, loaded by NLS when the class is first used.
 */
package org.zenlevik.core.ui.propertypages;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Names the messages properties file in this package; its keys must match the field names
	 * below for NLS to fill them.
	 */
	private static final String BUNDLE_NAME = "org.zenlevik.core.ui.propertypages.messages"; //$NON-NLS-1$
	public static String ZenlevikProjectProperties_builderListHeader;
	public static String ZenlevikProjectProperties_dslVisibilityHeader;
	public static String ZenlevikProjectProperties_error;
	public static String ZenlevikProjectProperties_internalError;
	public static String ZenlevikProjectProperties_pageDescription;
	public static String ZenlevikProjectProperties_showDSLCheckboxLabel;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private constructor, since the class only holds static fields.
	 */
	private Messages() {
	}
}
