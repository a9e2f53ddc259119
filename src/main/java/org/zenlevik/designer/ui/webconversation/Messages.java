/*
 * Holds the localized UI strings for the conversation wizard and editor as public static fields,
 * filled in once from the properties bundle named by BUNDLE_NAME when the class is first loaded.
 * Other classes read the fields directly, for example Messages.NewConversationOptionsPage_title.
 * Each field name must therefore match a key in that bundle.
 */
package org.zenlevik.designer.ui.webconversation;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
    /**
     * Bundle base name in dotted form; NLS looks up the matching .properties file, including
     * locale-specific variants, through the class loader of Messages.
     */
    private static final String BUNDLE_NAME = "org.zenlevik.designer.ui.webconversation.messages" ; //$NON-NLS-1$

    // new wizard
    public static String NewConversationWizard_windowTitle;

    // error messages
    public static String NewConversationWizard_generalError;
    public static String NewConversationWizard_defaultModelCreationError;
    public static String NewConversationWizard_urlMappingCreationError;

    // conversation variables table
    public static String               ConversationVariablesTable_isPublicColumn_label;

    /*
     * additional options wizard page 
     */
    public static String               NewConversationOptionsPage_title;
    public static String               NewConversationOptionsPage_description;

    /*
     * conversation editor
     */
    public static String ConversationFormEditor_OverviewPage_tabLabel;
    public static String ConversationFormEditor_VariablesPage_title;
    public static String ConversationFormEditor_VariablesPage_tabLabel;
    public static String ConversationFormEditor_ConstantsPage_tabLabel;

    public static String ConversationEditor_codeGenerationTabLabel;
    public static String ConversationEditor_codeGenerationPageTitle;

    /*
     * overview page
     */
    public static String ConversationOverviewPage_title;
    
    public static String ConversationOverviewPage_ScopeSection_title;
    public static String ConversationOverviewPage_ScopeSection_description;    
    public static String               ConversationOverviewPage_ALWAYS_ON_REQUEST_CHECKBOX;

    public static String ConversationOverviewPage_ActivitiesSection_title;    
    public static String ConversationOverviewPage_variablesLinkText;
    public static String ConversationOverviewPage_codeGenerationLinkText;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private so the class is used only through its static fields and is never instantiated.
     */
    private Messages() {
    }
}
