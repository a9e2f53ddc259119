/*
 * Exposes the localized UI strings for the data store designer as public static fields. The static
 * initializer has NLS fill each public static String field from the key of the same name in the
 * messages bundle, so other classes read them as plain constants.
 */
package org.zenlevik.designer.ui.datastore;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle the fields are loaded from; it must match where that
	 * properties file lives.
	 */
	private static final String BUNDLE_NAME = "org.zenlevik.designer.ui.datastore.messages"; //$NON-NLS-1$

	public static String DataStoreFormEditor_codeGenerationPageTitle;

	public static String DataStoreFormEditor_codeGenerationTabLabel;

	public static String DataStoreFormEditor_OverviewPage_label;

	public static String DataTypesComposite_DataTypes;
	public static String DataTypesComposite_missingDataTypeEntry;

	public static String DataTypesComposite_SelectDataTypes;

	public static String DataTypesSelectionPage_description;

	public static String DataTypesSelectionPage_title;

	public static String NewDataStoreWizard_noZenlevikProjectErrorLogMessage;

	public static String NewDataStoreWizard_noZenlevikProjectErrorUIMessage;

	public static String NewDataStoreWizard_windowTitle;

	public static String OverviewPage_activitiesSectionTitle;

	public static String OverviewPage_codeGenerationLinkText;

	public static String OverviewPage_DataTypeSection_description;

	public static String OverviewPage_DataTypeSection_title;

	public static String OverviewPage_title;
	public static String DataTypesComposite_exceptionMarkingDataTypeDirtyMessage;
	/**
	 * Private so the class holds only static strings and is never instantiated.
	 */
	private Messages() {
	}
	public static String DataTypesComposite_noZenlevikProjectErrorLogMessage;
	public static String DataTypesComposite_oneDomainObjectMessage;
	public static String DataTypesComposite_oneDomainObjectTitle;
	public static String DataTypesComposite_selectButtonText;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

}
