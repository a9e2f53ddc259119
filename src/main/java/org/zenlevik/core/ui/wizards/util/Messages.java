package org.zenlevik.core.ui.wizards.util;

import org.eclipse.osgi.util.NLS;

/**
 * Fields are filled from the properties bundle named below when the class loads; field names must
 * match the keys.
 */
public class Messages extends NLS {
    private static final String BUNDLE_NAME =
            "org.zenlevik.core.ui.wizards.util.messages"; //$NON-NLS-1$

    public static String ProjectUtils_caseSensitiveConflictMessage;

    public static String ProjectUtils_projectCreationErrorMessage;

    static {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {
    }
}
