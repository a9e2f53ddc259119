/*
 * Holds the localized error message for a failed move refactoring, loaded from the package's
 * messages bundle.
 */
package org.zenlevik.core.ui.refactoring.move;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

    private static final String BUNDLE_NAME = "org.zenlevik.core.ui.refactoring.move.messages"; //$NON-NLS-1$

    public static String MoveRefactoringContext_ERROR_MESSAGE;

    static {
        // NLS fills each public static String field from the bundle key with the same name.
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {}

}
