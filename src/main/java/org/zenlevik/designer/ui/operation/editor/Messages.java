/*
 * Loads the editor package's localized strings into the public static fields through NLS. The
 * static initializer runs when the class is first used, and each field is matched by exact name to
 * a key in the bundle.
 */
package org.zenlevik.designer.ui.operation.editor;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
    private static final String BUNDLE_NAME = "org.zenlevik.designer.ui.operation.editor.messages"; //$NON-NLS-1$

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages()
    {
    }

    public static String VisibilityComposite_api0;
    public static String VisibilityComposite_API;
    public static String VisibilityComposite_VISIBILITY;
    /**
     * Text given to the exceptions label provider.
     */
    public static String ExceptionsComposite_MissingExceptionEntry;
}
