/*
 * Holds the localized strings for the dialogs package. NLS fills each public static field from the
 * key of the same name in the messages bundle when the class loads.
 */
package org.zenlevik.core.ui.dialogs;

import org.eclipse.osgi.util.NLS;

class Messages extends NLS {

	/**
	 * Base name of the properties bundle that the static initializer loads.
	 */
	private static final String BUNDLE_NAME = "org.zenlevik.core.ui.dialogs.messages"; //$NON-NLS-1$

	public static String CollectionTypeDialog_collectionTypeTitle;

	public static String MethodSelectionDialog_message;

	public static String MethodSelectionDialog_title;

	public static String ProjectContainerSelectionDialog_noContainerSelectedMessage;
	
	public static String ProjectFileSelectionDialog_NoFileSelectedMessage;
	
	public static String ZenlevikObjectSelectionDialog_FilteringTask_label;

	public static String ZenlevikObjectSelectionDialog_patternMessage;

	public static String ZenlevikObjectSelectionDialog_title;

	public static String ZenlevikTypeSelectionDialog_title;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Never instantiated, because only the static fields are used.
	 */
	private Messages() {
	}
}
