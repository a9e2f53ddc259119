/*
 * Holds the editor package's one localized label, filled by NLS from this package's messages
 * bundle.
 */
package org.zenlevik.designer.ui.webcontroller.editor;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "org.zenlevik.designer.ui.webcontroller.editor.messages"; //$NON-NLS-1$
	public static String WebControllerVariablesTable_modelAttributeLabel;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}

}
