/*
 * Holds the translated UI text for the navigator actions. Loading the class runs
 * NLS.initializeMessages, which fills each public static String field below from the bundle entry
 * whose key equals the field name. Callers read fields such as
 * Messages.DeleteAction_DeleteActionName directly, with no lookup method. Field names and bundle
 * keys must therefore stay in step, and renaming either one alone leaves that field without its
 * text.
 */
package org.zenlevik.designer.ui.navigator;

import org.eclipse.osgi.util.NLS;

public class Messages
                        extends NLS
{
    /**
     * Base name of the properties bundle, which NLS resolves on the class path together with
     * locale suffixes, so the messages file must sit in this package.
     */
    private static final String BUNDLE_NAME = "org.zenlevik.designer.ui.navigator.messages"; //$NON-NLS-1$
    /**
     * Runs once, when the class is first used, so every field is filled before any caller can read
     * it.
     */
    static
    {
        // initialize resource bundle
        NLS.initializeMessages( BUNDLE_NAME, Messages.class );
    }

    /**
     * Private because all access goes through the static fields and no instance is ever needed.
     */
    private Messages()
    {
    }

    // ====================================================================
    // Copy Model Action
    public static String CopyAction_copyTooltip;

    /**
     * Fields stay public, static and non-final because NLS assigns them by reflection, and a final
     * field could not be filled.
     */
    public static String CopyAction_copyErrorDialogTitle;

    public static String CopyAction_copyErrorMessage;

    // ==========================================================================
    // delete action
    public static String DeleteAction_ConfirmDelete;

    public static String DeleteAction_ConfirmMultipleDelete;

    public static String DeleteAction_confirmMultipleProjectDelete;

    public static String DeleteAction_confirmProjectDelete;

    public static String DeleteAction_DeleteActionName;

    public static String DeleteAction_DeleteActionTooltip;

    public static String DeleteAction_DeleteConfirmationWithLinkedResources;

    public static String DeleteAction_DeleteFilesConfirmation;

    public static String DeleteAction_DeleteFromFileSystemConfirmation;

    public static String DeleteAction_DeleteProjectConfirmation;

    public static String DeleteAction_DeleteProjectsConfirmation;

    public static String DeleteAction_DeleteResources;

    public static String DeleteAction_DeletingResources;

    public static String DeleteAction_AlsoDeleteContents;

    public static String DeleteAction_AlsoDeleteContentsInFileSystem;

    public static String DeleteAction_AlsoDeleteContentsUnder;

    public static String DeleteAction_CheckingResources;

    public static String DeleteAction_DoNoDeleteContents;

    public static String DeleteAction_LinkedDeleteConfirmation;

    public static String DeleteAction_ProjectCannotBeRestoredUsingUndo;

    // ==========================================================================
    // paste action
    public static String PasteModelAction_copyOf;

    public static String PasteModelAction_chooseNewName;

    public static String PasteModelAction_invalidNewNameMessage;

    public static String PasteModelAction_newName;

    // =============================================
    // navigator utils 
    public static String NavigatorUtils_invalidSpringProjectExceptionText;
    
    // =============================================
    // OpenZenlevikContainerAction
    public static String OpenZenlevikContainerAction_text;

    public static String OpenZenlevikContainerAction_partInitException_dialogMessage;

    public static String OpenZenlevikContainerAction_partInitException_dialogTitle;
    
    
    // =============================================
    //MoveZenlevikCoreAction
    
    
    public static String MoveZenlevikCoreAction_text;
    public static String MoveZenlevikCoreAction_toolTipText; 
    
    
    // RenameZenlevikCoreAction 
    public static String RenameZenlevikCoreAction_0;
    public static String RenameZenlevikCoreAction_1;
    public static String RenameZenlevikCoreAction_2;
    public static String RenameZenlevikCoreAction_3;
    public static String RenameZenlevikCoreAction_text;
    public static String RenameZenlevikCoreAction_toolTipText;
    
    
    
    
    /**
     * These keys sit outside their delete-action group but are still bound by name, so where a
     * field appears in the class has no effect.
     */
    public static String DeleteAction_problemObtainingExtensionsTitle;
    
    public static String DeleteAction_problemObtainingExtensionsMessage;
}
