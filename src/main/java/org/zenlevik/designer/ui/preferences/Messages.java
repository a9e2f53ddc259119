/*
 * Holds localized strings for the preference pages. When the class loads, NLS fills each public
 * static String field from the resource bundle entry whose key matches the field name. The pages
 * read these fields directly as labels and instructions.
 */
package org.zenlevik.designer.ui.preferences;

import org.eclipse.osgi.util.NLS;

class Messages extends NLS
{
    /**
     * Base name of the properties bundle that NLS looks up for these keys.
     */
    private static final String BUNDLE_NAME = "org.zenlevik.designer.ui.preferences.messages";
	/**
	 * Each field name must match a key in the bundle exactly, since NLS assigns values by field
	 * name.
	 */
	public static String DesignerPreferencesPage_defaultVariableTypeLabel;
	public static String DesignerPreferencesPage_defaultFieldTypeLabel;
	public static String DesignerPreferencesPage_enableLiveValidationLabel;
	public static String DesignerPreferencesPage_instructions;
	public static String CodeGenerationPreferencesPage_BACKUP_ACTION_LABEL;
	public static String CodeGenerationPreferencesPage_BackupErroredFiled_label;
	public static String CodeGenerationPreferencesPage_BeautifyGeneratedJava_label;
	public static String CodeGenerationPreferencesPage_BeautifyGeneratedXML_label;
	public static String CodeGenerationPreferencesPage_DeleteFilesOnModelDeletion_label;
	public static String CodeGenerationPreferencesPage_ERRORS_COMBO_LABEL;
	public static String CodeGenerationPreferencesPage_KEEP_EXISTING_ACTION_LABEL;
	public static String CodeGenerationPreferencesPage_MergeGeneratedJava_label;
	public static String CodeGenerationPreferencesPage_OVERWRITE_ACTION_LABEL;
	public static String DeployerPreferencesPage_createNewConnectionLinkText;
	public static String DeployerPreferencesPage_createNewServer;
	public static String DeployerPreferencesPage_createUpdateTables;
	public static String DeployerPreferencesPage_logSql;
	public static String DeployerPreferencesPage_transaction_log_files;
	public static String DeployerPreferencesPage_defaultDatasourceConnectionDropdownLabel;
	public static String DeployerPreferencesPage_defaultDatasourceConnectionGroupLabel;
	public static String DeployerPreferencesPage_instructions;
	public static String DeployerPreferencesPage_serverText;
	public static String DeployerPreferencesPage_targetServerLabel;

    /**
     * Runs once, when the class first loads, so the fields are filled before any page reads them.
     */
    static
    {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * private constructor
     */
    private Messages()
    {
    }
}
