/*
 * Holds the localized UI strings for the web controller wizard, the overview page, the MVC
 * settings (URL mapping) page and the editor tabs, as public static String fields. The static
 * initializer hands this class to NLS.initializeMessages, which fills each field from the bundle
 * named by BUNDLE_NAME using the entry whose key equals the field name. Because static
 * initialization runs on first access to the class, every field is already filled when code such
 * as NewWebControllerWizard.init reads Messages.NewWebControllerWizard_title.
 */
package org.zenlevik.designer.ui.webcontroller;

import org.eclipse.osgi.util.NLS;

/**
 * The editor package has its own class named Messages, so code there refers to this one by its
 * fully qualified name.
 */
public class Messages extends NLS {
	/**
	 * By NLS convention this resolves to a messages properties file in this package on the
	 * classpath; moving the package or renaming that file means changing this string too.
	 */
	private static final String BUNDLE_NAME = "org.zenlevik.designer.ui.webcontroller.messages"; //$NON-NLS-1$
	/**
	 * Each field name must match a bundle key exactly, including case; a field without a matching
	 * key gets a placeholder text from NLS instead of the intended label.
	 */
	public static String URLMappingDetails_actionLabel;
	public static String URLMappingDetails_ConversationLabel;
	public static String URLMappingDetails_errorViewLabel;
	public static String URLMappingDetails_SelectLabel;
	public static String URLMappingDetails_urlLabel;
	public static String URLMappingDetails_ValidationClassLabel;
	public static String URLMappingDetails_ValidationClassLabel_tooltip;
	public static String URLMappingDetails_ValidationMethodLabel;
	public static String URLMappingDetails_ValidationMethodLabel_tooltip;
	public static String URLMappingDetails_validationClassSelectDialog_message;
	public static String URLMappingDetails_validationClassSelectDialog_title;
	public static String URLMappingDetails_validationMethodSelectDialog_title;
	public static String URLMappingDetails_viewLabel;
	public static String URLMappingsList_MissingURLLabel;
	public static String URLMappingsPage_listSectionDescription;
	public static String URLMappingsPage_listSectionTitle;
	public static String URLMappingsPage_title;
	public static String NewWebControllerWizard_title;
	public static String SummaryPanel_bindRequestValues_falseLabel;
	public static String SummaryPanel_bindRequestValues_trueLabel;
	public static String SummaryPanel_bindRequestValuesLabel;
	public static String SummaryPanel_redirectIndicator;
	public static String SummaryPanel_validatorLabel;
	public static String ViewSelectionComposite_jspButton_label;
	public static String ViewSelectionComposite_jspButton_tooltip;
	public static String ViewSelectionComposite_RedirectOption_label;
	public static String ViewSelectionComposite_selectJSPDialog_message;
	public static String ViewSelectionComposite_selectJSPDialog_title;
	public static String ViewSelectionComposite_variableButton_label;
	public static String ViewSelectionComposite_variableButton_tooltip;
	public static String ViewSelectionComposite_viewMappingButton_label;
	public static String ViewSelectionComposite_viewMappingButton_tooltip;
	/**
	 * The key in the bundle must contain the same double underscore for this field to be filled.
	 */
	public static String WebControllerEditor__variablesPage_title;
	public static String WebControllerEditor_codeGenerationPageTitle;
	public static String WebControllerEditor_codeGenerationTabLabel;
	public static String WebControllerEditor_variablesPage_tabText;
	public static String WebControllerEditor_OverviewPage_tabLabel;
	public static String WebControllerEditor_MVCSettingsPage_tabLabel;
	public static String WebControllerOverviewPage_URLMappingsLinkLabel;
	public static String WebControllerOverviewPage_ActivitiesSection_title;
	public static String WebControllerOverviewPage_codeGenerationLinkText;
	public static String WebControllerOverviewPage_defineVariablesLinkText;
	public static String WebControllerOverviewPage_title;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Only the static fields are used, so no instance is ever created.
	 */
	private Messages() {
	}

}
