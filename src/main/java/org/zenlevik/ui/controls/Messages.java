package org.zenlevik.ui.controls;

import org.eclipse.osgi.util.NLS;

/**
 * Texts of the shared controls, read from org/zenlevik/ui/controls/messages.properties.
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "org.zenlevik.ui.controls.messages"; //$NON-NLS-1$

	public static String EMFDataBoundListComposite_addButton;
	public static String EMFDataBoundListComposite_removeButton;
	public static String BrowseButton;
	public static String ConnectionSelectionComposite_label;
	public static String ConnectionSelectionComposite_newButton;
	public static String ResourceSelectionControl_dialogTitle;
	public static String ResourceSelectionControl_dialogMessage;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
