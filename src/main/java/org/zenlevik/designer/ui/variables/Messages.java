/*
 * Holds the localized strings of this package. At class load, NLS fills each public static field
 * from the messages bundle entry with the same key.
 */
package org.zenlevik.designer.ui.variables;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	/**
	 * Base name of the properties bundle loaded below; its keys must match the field names
	 * exactly.
	 */
	private static final String BUNDLE_NAME = "org.zenlevik.designer.ui.variables.messages"; //$NON-NLS-1$

	public static String ConstantsFormPage_sectionDescription;
	public static String ConstantsFormPage_sectionTitle;
	public static String ConstantsTable_descriptionColumnTooltip;
	public static String ConstantsTable_descriptionEditorDialogTitle;
	public static String ConstantsTable_nameColumnLabel;
	public static String ConstantsTable_newConstantDefaultName;
	public static String ConstantsTable_typeColumnLabel;
	public static String ConstantsTable_valueColumnLabel;
	public static String InputsTable_clickToEditInstruction;
	public static String VariablesTable_nameColumnLabel;
	public static String VariablesTable_typeColumnLabel;
	public static String VariablesTable_clickToEditCollectionTypeInstruction;
	public static String VariablesTable_collectionColumnLabel;
	public static String VariablesTable_initialValueColumnLabel;
	public static String VariablesTable_descriptionColumnTooltip;
	public static String VariablesTable_descriptionDialogTitle;
	public static String VariablesFormPage_sectionTitle;
	public static String VariablesFormPage_sectionDescription;
	public static String VariableTreeSelectionDialog_title;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * No instances; all access is through the static fields.
	 */
	private Messages() {
	}
}
