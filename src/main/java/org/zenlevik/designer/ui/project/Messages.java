/*
 * Declares the localized UI strings used by the project wizards, the project form editor and its
 * pages. The static block has Eclipse NLS fill each public static String field from the entry with
 * the same key in the messages bundle named by BUNDLE_NAME. This happens once, when the class is
 * first loaded, so callers can read the fields directly. Renaming a field without renaming its key
 * leaves that field without its text.
 */
package org.zenlevik.designer.ui.project;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle, resolved on the classpath relative to this package's
	 * loader; locale variants of it are chosen by NLS.
	 */
	private static final String BUNDLE_NAME = "org.zenlevik.designer.ui.project.messages"; //$NON-NLS-1$

	public static String InitializeProjectWizard_InitializeTargetProjectWizard_wizardTitle;
	public static String InitializeProjectWizard_wizardTitle;
	public static String NewProjectOptionsPage_description;
	public static String NewProjectOptionsPage_title;
	public static String NewProjectOptionsPage_modelsFolderNameLabel;
	public static String NewZenlevikProjectWizard_coreExceptionMessage;
	public static String NewZenlevikProjectWizard_discouragedNameDialogTitle;
	public static String NewZenlevikProjectWizard_discouragedNameMessage;
	public static String NewZenlevikProjectWizard_errorDialogTitle;
	public static String NewZenlevikProjectWizard_FirstPage_title;
	public static String NewZenlevikProjectWizard_FirstPage_description;
	public static String NewZenlevikProjectWizard_interruptedMessage;
	public static String NewZenlevikProjectWizard_projectCreationErrorMessage;
	public static String NewZenlevikProjectWizard_title;
	public static String ProjectFormEditor_codeGenerationPageTitle;
	public static String ProjectFormEditor_codeGenerationTabLabel;
	public static String ProjectFormEditor_webAppPageLabel;
	public static String ProjectOverviewPage_addZenlevikServiceLabel;
	public static String ProjectOverviewPage_codeGenerationLinkLabel;
	public static String ProjectOverviewPage_viewMappingsLinkLabel;
	public static String ProjectOverviewPage_activitiesSectionTitle;
	public static String ProjectFormEditor_overviewPageLabel;
	public static String ProjectFormEditor_overviewPageTitle;
	public static String ViewAliasesPage_sectionDescription;
	public static String ViewAliasesPage_sectionTitle;
	public static String ViewAliasesPage_title;
	public static String ViewAliasesTable_resourceColumn_label;
	public static String ViewAliasesTable_selectViewResourceDialog_message;
	public static String ViewAliasesTable_selectViewResourceDialog_title;
	public static String ViewAliasesTable_urlColumn_label;
	public static String WebApplicationPage_defaultURLMappingSuffixLabel;
	public static String WebApplicationPage_urlMappingsSectionLabel;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class serves only as a holder of static fields and is never instantiated.
	 */
	private Messages() {
	}
}
