/*
 * Localized message holder: when the class first loads, the static block binds each public static
 * String field to the bundle key with the same name. Renaming a field therefore breaks its lookup
 * unless the key in the properties file is renamed too.
 */
package org.zenlevik.core.ui.initialization;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle that NLS.initializeMessages reads.
	 */
	private static final String BUNDLE_NAME = "org.zenlevik.core.ui.initialization.messages"; //$NON-NLS-1$

	private Messages() {
	}
	
	public static String InitializeProjectJob_0;
	public static String InitializeProjectJob_1;
	public static String InitializeProjectJob_2;
	public static String InitializeProjectJob_3;
	public static String InitializeProjectJob_4;
	public static String InitializeProjectJob_5;
	public static String InitializeProjectJob_6;

	public static String UninstallDSL_CancelBtnLabel;
	public static String UninstallDSL_DeletingDSLMsg;
	public static String UninstallDSL_RemoveBtnLabel;
	public static String UninstallDSL_RemoveCapability;
	public static String UninstallDSL_RemoveDSLConfirmMessage;
	public static String UninstallDSL_RemovingDSLCodeReferencesMsg;
	public static String UninstallDSL_RemovingDSLMsg;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

}
