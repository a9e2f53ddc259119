/*
 * Holds the localized strings used by the operation wizard, form editor pages and tables. NLS
 * fills every public static String field from the properties bundle named by BUNDLE_NAME. This
 * happens once, in the static initializer, when the class is first loaded. Fields are matched to
 * bundle keys by exact name, so callers read them like constants after that.
 */
package org.zenlevik.designer.ui.operation;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
    /**
     * Base name of the properties bundle. NLS looks for messages.properties files in this package,
     * picking the variant for the current locale.
     */
    private static final String BUNDLE_NAME = "org.zenlevik.designer.ui.operation.messages"; //$NON-NLS-1$

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * No instances: every value lives in a static field filled by the static initializer.
     */
    private Messages()
    {
    }

    /**
     * Each field name must match a key in the bundle exactly, including case. A renamed field, or
     * a key typo, leaves that field without the bundle's text.
     */
    public static String InputsOutputsPage_InputsSection_description;
    public static String InputsOutputsPage_InputsSection_title;
    public static String InputsOutputsPage_OutputsSection_description;
    public static String InputsOutputsPage_outputsSection_title;
    public static String InputsOutputsPage_title;

    public static String NewOperationDefaultActionPage_actionNameLabel;
    public static String NewOperationDefaultActionPage_createActionCheckbox_label;
    public static String NewOperationDefaultActionPage_description;
    public static String NewOperationWizard_defaultActionErrorDialog_title;
    public static String NewOperationWizard_ErrorMessage_createActionFailure;
    public static String NewOperationWizard_MappingCreationError_dialogTitle;
    public static String NewOperationWizard_title;
    public static String NewOperationDefaultActionPage_title;
    /**
     * The numbered fields are keys like any other. Adding or removing one needs the same change in
     * the properties file.
     */
    public static String NewOperationOptionsPage_0;
    public static String NewOperationOptionsPage_1;
    public static String NewOperationOptionsPage_2;
    public static String NewOperationOptionsPage_3;
    public static String NewOperationOptionsPage_4;
    public static String NewOperationOptionsPage_5;

    public static String OperationFormEditor_codeGenerationPageTitle;
    public static String OperationFormEditor_codeGenerationTabLabel;
    public static String OperationFormEditor_constantsPage_tabText;
    public static String OperationFormEditor_constantsPage_title;
    public static String OperationFormEditor_inputsOutputsPage_tabText;
    public static String OperationFormEditor_overviewTab;
    public static String OperationFormEditor_variablesPage_tabText;
    public static String OperationFormEditor_variablesPage_title;

    public static String OutputsTable_AssignmentColumn_label;
    public static String OutputsTable_NameColumn_label;
    public static String OutputsTable_TypeColumn_label;
    public static String OutputsTable_CollectionColumn_label;
    public static String OutputsTable_oneOutputMessage;
    public static String OutputsTable_oneOutputTitle;

    /**
     * Keys here are matched by name only. Their order in the class does not matter to NLS.
     */
    public static String OverviewPage_0;
    public static String OverviewPage_1;
    public static String OverviewPage_ActivitiesSection_title;
    public static String OverviewPage_codeGenerationTabLabel;
    public static String OverviewPage_EntryPoint_label;
    public static String OverviewPage_EntryPointSection_description;
    public static String OverviewPage_EntryPointSection_title;
    public static String OverviewPage_exceptionsSection_description;
    public static String OverviewPage_exceptionsSection_title;
    public static String OverviewPage_executeLink_text;
    public static String OverviewPage_IMPLEMENTATION;
    public static String OverviewPage_inputsOutputsLink_text;
    public static String OverviewPage_title;
    public static String OverviewPage_variablesLink_text;

}
