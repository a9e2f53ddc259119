package org.zenlevik.ui.util;

import org.eclipse.osgi.util.NLS;

/**
 * Texts of the editing and widget helpers (editor opening, widget factory). NLS fills each public
 * static String field from the key of the same name in org/zenlevik/ui/util/messages.properties.
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "org.zenlevik.ui.util.messages"; //$NON-NLS-1$

	public static String EditorUtils_openingEditorErrorMessage;
	public static String SimpleWidgetFactory_SELECT_BUTTON_LABEL;
	public static String SimpleWidgetFactory_WIZARD_DIALOG_TITLE;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
