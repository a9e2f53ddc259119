/*
 * Holds the localized UI strings for the wizards and wizard pages of this package. The static
 * initializer calls NLS.initializeMessages, which fills each public static String field from the
 * properties bundle named by BUNDLE_NAME, matching the field name to the key. Other classes read
 * these fields directly; CustomStepTemplateWizard, for instance, copies its title when its own
 * class initializes. Because field names act as bundle keys, renaming a field requires renaming
 * the matching key, or that field no longer receives the bundle's text.
 */
package org.zenlevik.designer.ui.step.wizard;

import org.eclipse.osgi.util.NLS;

public class Messages {
    /**
     * Base name resolved like a resource bundle: messages.properties in this package, with
     * locale-specific variants selected by NLS for the running locale.
     */
    private static final String BUNDLE_NAME = "org.zenlevik.designer.ui.step.wizard.messages"; //$NON-NLS-1$

    /**
     * Strings with the ModelWizardPage_ prefix are keyed to that page's labels, menu entries and
     * buttons.
     */
    public static String ModelWizardPage_MODEL_INTERFACES;

    public static String ModelWizardPage_MENU_BEFORE;

    public static String ModelWizardPage_MENU_AFTER;

    public static String ModelWizardPage_MENU_ADD_MODEL_INTERFACE;

    public static String ModelWizardPage_MENU_ADD_FIELD;

    public static String ModelWizardPage_WIZARD_TITLE;

    public static String ModelWizardPage_WIZARD_DESCRIPTION;

    public static String ModelWizardPage_BUTTON_ADD;

    /**
     * Used by ModelWizard as its window title.
     */
    public static String ModelWizard_WIZARD_TITLE;

    public static String ModelWizardPage_BUTTON_DELETE;

    /**
     * Read once into CustomStepTemplateWizard.WIZARD_TITLE, so a changed value shows only after
     * that class loads again.
     */
    public static String CustomStepTemplateWizard_WIZARD_TITLE;

    /**
     * Strings with the StepRegistryWizardPage_ prefix cover that page's tree labels, context menu
     * actions, buttons and dialogs.
     */
    public static String StepRegistryWizardPage_TREE_STEP_REGISTRY;

    public static String StepRegistryWizardPage_MENU_ADD_VALIDATION_CATEGORY;

    public static String StepRegistryWizardPage_MENU_ADD_VALIDATION;

    public static String StepRegistryWizardPage_MENU_ADD_PROPERTIES_TAB;

    public static String StepRegistryWizardPage_MENU_ADD_PROPERTIES_SECTION;

    public static String StepRegistryWizardPage_MENU_ADD_INITIALIZER;
    
    public static String StepRegistryWizardPage_MENU_BEFORE;

    public static String StepRegistryWizardPage_MENU_AFTER;

    public static String StepRegistryWizardPage_MENU_AS_CHILD;

    public static String StepRegistryWizardPage_MENU_CUT;

    public static String StepRegistryWizardPage_MENU_COPY;

    public static String StepRegistryWizardPage_MENU_PASTE;

    public static String StepRegistryWizardPage_MENU_DELETE;

    /**
     * Four display-policy choices, plus the label shown with them, sit together here.
     */
    public static String StepRegistryWizardPage_DISPLAY_POLICY_ALL;

    public static String StepRegistryWizardPage_DISPLAY_POLICY_LOCAL_ONLY;

    public static String StepRegistryWizardPage_DISPLAY_POLICY_NEW_ONLY;
    
    public static String StepRegistryWizardPage_DISPLAY_POLICY_ZENLEVIK_ONLY;

    public static String StepRegistryWizardPage_DISPLAY_POLICY_LABEL;

    public static String StepRegistryWizardPage_BUTTON_ADD;

    public static String StepRegistryWizardPage_BUTTON_DELETE;

    /**
     * The TREE_ entries name the node kinds of the step registry tree, from model and canvas node
     * down to validations.
     */
    public static String StepRegistryWizardPage_TREE_MODEL;

    public static String StepRegistryWizardPage_TREE_CANVAS_NODE;

    public static String StepRegistryWizardPage_TREE_INITIALIZER;

    public static String StepRegistryWizardPage_TREE_CONNECTIONS;

    public static String StepRegistryWizardPage_TREE_CONNECTION;

    public static String StepRegistryWizardPage_TREE_INCOMING_FILTER;

    public static String StepRegistryWizardPage_TREE_OUTGOING_FILTER;

    public static String StepRegistryWizardPage_TREE_FILTER;

    public static String StepRegistryWizardPage_TREE_PROPERTY_SHEET;

    public static String StepRegistryWizardPage_TREE_PROPERTY_TAB;

    public static String StepRegistryWizardPage_TREE_PROPERTY_SECTION;

    public static String StepRegistryWizardPage_TREE_VALIDATIONS;

    public static String StepRegistryWizardPage_TREE_VALIDATION;

    public static String StepRegistryWizardPage_MENU_ADD_STEP;

    public static String StepRegistryWizardPage_CREATE_STEP_DIALOG_TITLE;

    public static String StepRegistryWizardPage_CREATE_TAB_DIALOG_TITLE;

    public static String StepRegistryWizardPage_CREATE_TAB_DIALOG_DESCRIPTION;
    
    public static String StepRegistryWizardPage_CREATE_VALIDATION_DIALOG_TITLE;

    public static String StepRegistryWizardPage_CREATE_VALIDATION_DIALOG_DESCRIPTION;

    public static String StepRegistryWizardPage_DEFAULT_STEP_NAME;

    /**
     * Property section wizard strings; some lines are tab-indented, but layout has no effect
     * because NLS matches by field name only.
     */
    public static String PropertySectionWizard_WIZARD_TITLE;
    
	public static String PropertySectionWizardPage_MENU_BEFORE;

	public static String PropertySectionWizardPage_MENU_AFTER;

	public static String PropertySectionWizardPage_MENU_AS_CHILD;

	public static String PropertySectionWizardPage_MENU_ADD_GRID;

	public static String PropertySectionWizardPage_MENU_ADD_LABEL;

	public static String PropertySectionWizardPage_MENU_ADD_TEXT;

	public static String PropertySectionWizardPage_MENU_ADD_CHECKBOX;

	public static String PropertySectionWizardPage_MENU_ADD_RADIO_BUTTON;

    public static String PropertySectionWizardPage_BUTTON_ADD;

    public static String PropertySectionWizardPage_WIZARD_TITLE;

    public static String PropertySectionWizardPage_WIZARD_DESCRIPTION;

    /**
     * Strings with the PaletteRegistryWizardPage_ prefix cover palette groups and tools, their
     * menu actions and buttons.
     */
    public static String PaletteRegistryWizardPage_TREE_PALETTE_REGISTRY;

    public static String PaletteRegistryWizardPage_MENU_ADD_PALETTE_GROUP;

    public static String PaletteRegistryWizardPage_MENU_ADD_PALETTE_TOOL;
    
	public static String PaletteRegistryWizardPage_MENU_BEFORE;
	
	public static String PaletteRegistryWizardPage_MENU_AFTER;

	public static String PaletteRegistryWizardPage_MENU_AS_CHILD;

	public static String PaletteRegistryWizardPage_MENU_CUT;

	public static String PaletteRegistryWizardPage_MENU_COPY;

	public static String PaletteRegistryWizardPage_MENU_PASTE;

	public static String PaletteRegistryWizardPage_MENU_DELETE;

    public static String PaletteRegistryWizardPage_BUTTON_ADD_GROUP;

    public static String PaletteRegistryWizardPage_BUTTON_ADD_TOOL;

    public static String PaletteRegistryWizardPage_BUTTON_DELETE;

    public static String PaletteRegistryWizardPage_TREE_GROUP;

    public static String PaletteRegistryWizardPage_TREE_TOOL;

    /**
     * Further StepRegistryWizardPage_ keys are declared here apart from their group; declaration
     * order does not matter to NLS.
     */
    public static String StepRegistryWizardPage_MENU_ADD_EXCEPTION;

    /**
     * Keys in lower camel case must still match the bundle keys exactly, including case.
     */
    public static String StepRegistryWizardPage_errorDialogTitle;

    public static String StepRegistryWizardPage_duplicatePluginNameError;

    public static String StepRegistryWizardPage_generationLabel;

    public static String StepRegistryWizardPage_validationCategoryLabel;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private so that the class is never instantiated; every string is reached through a static
     * field.
     */
    private Messages() {
    }
}
