package org.zenlevik.ui.dialogs;

import org.eclipse.osgi.util.NLS;

/**
 * Texts of the shared dialogs. NLS fills each public static String field from the key of the same
 * name in org/zenlevik/ui/dialogs/messages.properties.
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "org.zenlevik.ui.dialogs.messages"; //$NON-NLS-1$

	public static String GenericCheckboxSelectionDialog_selectAll;
	public static String GenericCheckboxSelectionDialog_deselectAll;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
