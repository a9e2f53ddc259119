/*
 * Holds the navigator's localized message strings; the static block has NLS fill each public
 * static String field from the bundle entry whose key matches the field's name.
 */
package org.zenlevik.core.ui.navigator;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

    private static final String BUNDLE_NAME = "org.zenlevik.core.ui.navigator.messages"; //$NON-NLS-1$

    /**
     * Used when logging a failed child lookup, with the failing reference passed as an argument.
     */
    public static String ModelsContentProvider_errorGettingCoreRefChildren;
    public static String ModelsContentProvider_errorGettingModelPackageChildren;
    public static String ModelsContentProvider_immediateChildrenException;
    public static String ModelsContentProvider_isLeafException;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private, because the class is used only through its static fields.
     */
    private Messages() {
    }
}
