/*
 * Holds the user-visible strings for these controls. The static initializer calls
 * NLS.initializeMessages, which fills each public static String field from the properties bundle
 * named BUNDLE_NAME, matching each key to a field of the same name. So renaming a field means
 * renaming its key in the bundle as well.
 */
package org.zenlevik.designer.ui.controls;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    /**
     * The bundle name points to a messages properties file in this same package.
     */
    private static final String BUNDLE_NAME = "org.zenlevik.designer.ui.controls.messages"; //$NON-NLS-1$
    public static String CollectionTypeComposite_ARRAY;
    public static String CollectionTypeComposite_customLabel;
    public static String CollectionTypeComposite_implementationTypeLabel;
    public static String CollectionTypeComposite_interfaceTypeLabel;
    public static String CollectionTypeComposite_invalidInterfaceAndImplementation;
    public static String CollectionTypeComposite_listLabel;
    public static String CollectionTypeComposite_defaultLabel;
    public static String CollectionTypeComposite_orderedSetLabel;
    public static String CollectionTypeComposite_selectClassDialogTitle;
    public static String CollectionTypeComposite_selectLabel;
    public static String CollectionTypeComposite_selectTypeLabel;
    public static String CollectionTypeComposite_setLabel;
    public static String CollectionTypeComposite_sortedSetLabel;
    public static String CollectionTypeComposite_typeDialogCreationError;
    public static String CoreObjectLink_ErrorDialogTitle;
    public static String CoreObjectLink_OpenFailedErrorMessage;
    public static String ZenlevikCommonTextField_ContentAssistTooltip;
    public static String ZenlevikElementChooserButton_ButtonMultiSelectLabel;
    public static String ZenlevikElementChooserButton_ButtonSingleSelectLabel;
    public static String ZenlevikElementChooserButton_noContextSetLogMessage;
    public static String ZenlevikElementChooserButton_ButtonEditExpressionLabel;
    public static String ZenlevikElementChooserFactory_MissingContextMessage;
    
    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * The private constructor keeps the class from being created, because the strings are only
     * read through the static fields.
     */
    private Messages() {
    }
}
