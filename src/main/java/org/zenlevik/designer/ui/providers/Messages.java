package org.zenlevik.designer.ui.providers;

import org.eclipse.osgi.util.NLS;

/**
 * Utility class which provides i18n support by reading resources bundle.
 * <p>
 * To use this class, declare a public static String field for each String you
 * need to expose, for example:
 * 
 * public static String SOME_MESSAGE;
 * 
 * The fields are filled in by the static block of the class:
 * 
 * NLS.initializeMessages(BUNDLE_NAME, Messages.class);
 * 
 */
public class Messages extends NLS {
    /**
     * The base name of the properties file that NLS.initializeMessages loads.
     */
    private static final String BUNDLE_NAME = "org.zenlevik.designer.ui.providers.messages"; //$NON-NLS-1$

    /**
     * The field name must match a key in the bundle, or NLS leaves a placeholder value in it.
     */
    public static String DescriptionColumnLabelProvider_DefaultLabelText;

    static {
        // This must run before any field is read. It fills every public static String field from
        // the bundle.
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private constructor. This constructor overrides the default (implicit)
     * public constructor in order to prevent instantiation of this class.
     */
    private Messages() {
    }
}
