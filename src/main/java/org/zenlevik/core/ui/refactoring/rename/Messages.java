/*
 * Holds the localized strings for the rename refactoring. NLS fills each public static field from
 * the bundle entry whose key matches the field name when the class loads.
 */
package org.zenlevik.core.ui.refactoring.rename;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "org.zenlevik.core.ui.refactoring.rename.messages"; //$NON-NLS-1$
	public static String RenameRefactoringContext_RENAME_ERROR_MESSAGE;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
