/*
 * Localized strings for validation. The static block fills each public static field from the
 * properties bundle whose keys match the field names.
 */
package org.zenlevik.designer.ui.validator;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "org.zenlevik.designer.ui.validator.messages"; //$NON-NLS-1$

	private Messages() {}

	public static String ValidateJob_ErrorValidating;

	public static String ValidateJob_ErrorValidatingModels;
	public static String ValidateJob_ErrorValidatingModels1;

	public static String ValidateJob_noValidatorError;

	public static String ValidateJob_validatingLabel;

	public static String ValidateJob_validatingTitle;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
