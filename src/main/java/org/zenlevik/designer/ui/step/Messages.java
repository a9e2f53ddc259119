package org.zenlevik.designer.ui.step;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Utility class which provides i18n support by reading resources bundle.
 * <p>
 * To use this class, call the static method getString() with the key of each
 * String you need.
 * 
 */
public class Messages {
    private static final String BUNDLE_NAME = "org.zenlevik.designer.ui.step.messages"; //$NON-NLS-1$

    /**
     * Loaded when the class is initialised. If the bundle is missing, the first use of the class
     * fails instead of falling back.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    /**
     * Returns a String corresponding to given key from the resource bundle.
     * 
     * @param key
     *            the key to get the value for
     * @return String corresponding to given key from the resource bundle
     */
    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key returns the key wrapped in exclamation marks, for example "!foo!",
            // instead of throwing.
            return '!' + key + '!';
        }
    }

    /**
     * Private constructor. This constructor overrides the default (implicit)
     * public constructor in order to prevent instantiation of this class.
     */
    private Messages() {
    }
}
