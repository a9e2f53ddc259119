package org.zenlevik.core.validation;

import org.eclipse.osgi.util.NLS;

/**
 * Localized messages of the validation statuses and problem markers, loaded by NLS; field names
 * must match keys in the bundle.
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "org.zenlevik.core.validation.messages"; //$NON-NLS-1$

	public static String FieldValidator_noType;
	public static String FieldValidator_invalidType;

	public static String MappedURLValidator_emptyURL;
	public static String MappedURLValidator_noLeadingSlash;
	public static String MappedURLValidator_invalidCharacter;

	public static String ModelNameValidation_emptyName;
	public static String ModelNameValidation_discouragedName;
	public static String ModelNameValidation_nameCollision;

	public static String Validator_validating;

	public static String ZenlevikValidator_invalidInitialValue;
	public static String ZenlevikValidator_reverseRelationship;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
