/*
 * Holds the localized strings for the data store refactoring, filled from the package's messages
 * bundle when the class is first loaded.
 */
package org.zenlevik.core.ui.refactoring.datastore;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

    /**
     * Base name of the properties bundle whose keys must match the public field names below.
     */
    private static final String BUNDLE_NAME = "org.zenlevik.core.ui.refactoring.datastore.messages"; //$NON-NLS-1$

    /**
     * The segment fields are pieces of change descriptions that are joined together with the
     * separator text.
     */
    public static String DataStoreChange_addingDomainObjectsSegment1;
    public static String DataStoreChange_addingDomainObjectsSegment2;
    public static String DataStoreChange_removingDomainObjectsSegement1;
    public static String DataStoreChange_removingDomainObjectsSegement2;
    public static String DataStoreChange_removingDomainObjectsSegement3;
    public static String DataStoreChange_removingDomainObjectsSegement4;
    public static String DataStoreChange_separator;
    public static String DataStoreRefactoringProvider_dao_changeMessage;
    public static String DataStoreRefactoringProvider_daoProcessorName;

    static {
        // NLS sets each public static String field from the bundle key with the same name.
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private so the class is used only through its static fields.
     */
    private Messages() {}

}
