/*
 * Holds the localized texts that GenerateJob uses for its job name, progress task and error
 * reports. NLS fills them from the messages bundle of this package.
 */
package org.zenlevik.designer.ui.generator;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    /**
     * Each public static field below is filled from the bundle key with the same name.
     */
    private static final String BUNDLE_NAME = "org.zenlevik.designer.ui.generator.messages"; //$NON-NLS-1$

    public static String GenerateJob_0;
    public static String GenerateJob_1;
    public static String GenerateJob_2;
    public static String GenerateJob_3;
    public static String GenerateJob_4;
    public static String GenerateJob_5;
    public static String GenerateJob_6;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {
    }

}
