/*
 * Localized strings for the service wizard, the service editor and its overview page. The static
 * block fills every public static field from the properties bundle named by BUNDLE_NAME, matching
 * keys to field names, so a field added here needs a key of the same name there.
 */
package org.zenlevik.designer.ui.swservice;

import org.eclipse.osgi.util.NLS;

public final class Messages extends NLS {
	private static final String BUNDLE_NAME = "org.zenlevik.designer.ui.swservice.messages"; //$NON-NLS-1$

	private Messages() {
	}

	public static String ZenlevikServiceWizard_title;
	public static String ZenlevikServiceFormEditor_0;
	public static String ZenlevikServiceFormEditor_1;
	public static String ZenlevikServiceFormEditor_CodeGenerationPageTitle;
	public static String ZenlevikServiceFormEditor_CodeGenerationTabLabel;
	public static String ZenlevikServiceFormEditor_overviewPageLabel;
	public static String ZenlevikServiceOverviewPage_ActivitiesSectionTitle;
	public static String ZenlevikServiceOverviewPage_CodeGenerationLinkText;
	public static String ZenlevikServiceOverviewPage_title;
	public static String ZenlevikServiceOverviewPage_VariableLinkText;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
