/*
 * Holds the localized labels shown for the quick fixes in this package. NLS loads them from the
 * package's messages bundle.
 */
package org.zenlevik.designer.ui.markerResolution;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    /**
     * Field names must match the keys in this bundle. A field without a matching key is left
     * without its text.
     */
    private static final String BUNDLE_NAME = "org.zenlevik.designer.ui.markerResolution.messages"; //$NON-NLS-1$

    public static String BidirectionalRelationshipsProblemResolver_quickfixLabel_connectOppositeRelationship;
    public static String BidirectionalRelationshipsProblemResolver_quickfixLabel_disconnectOppositeRelationship;

    public static String InvalidInitialValueResolver_label;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {
    }

}
