/*
 * Holds the localized welcome text for ZenlevikIntroPart. NLS loads it from this package's
 * messages bundle.
 */
package org.zenlevik.designer.ui.intro;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "org.zenlevik.designer.ui.intro.messages"; //$NON-NLS-1$

    public static String ZenlevikIntroPart_welcomeLabel;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {
    }

}
