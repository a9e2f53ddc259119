/*
 * Holds the localized strings for the data type editors and wizards. On first use of the class,
 * NLS.initializeMessages fills each public static field from the key of the same name in the
 * bundle. The fields must stay public, static and non-final so NLS can assign them. A field with
 * no matching key gets a missing-message marker instead of text.
 */
package org.zenlevik.designer.ui.datatype;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Resolved by NLS as messages properties files in the org.zenlevik.designer.ui.datatype package,
	 * including locale variants.
	 */
	private static final String BUNDLE_NAME = "org.zenlevik.designer.ui.datatype.messages"; //$NON-NLS-1$
	
	
	public static String FieldsTable_collectionColumnLabel;
	public static String FieldsTable_descriptionColumnTooltip;
	public static String FieldsTable_descriptionDialogTitle;
	public static String FieldsTable_primaryKeyColumnTooltip;
	public static String RelationshipsTable_descriptionColumnTooltip;
	public static String RelationshipsTable_descriptionDialogTitle;
	
	public static String NewDataTypeWizard_title;
	
	public static String DataTypeFormEditor_codeGenerationTitle;
	public static String DataTypeFormEditor_domainObjectCodeGenerationTitle;
	public static String DataTypeFormEditor_overviewPageLabel;
	public static String DataTypeFormEditor_syncCommandLabel;
	
	public static String FieldsTable_nameColumnLabel;
	public static String FieldsTable_typeColumnLabel;
	
	public static String OverviewPage_fieldsSection_description;
	public static String OverviewPage_fieldsSection_title;
	public static String OverviewPage_relationshipsSection_description;
	public static String OverviewPage_relationshipsSection_title;
	public static String OverviewPage_title;
	
	public static String RelationshipsTable_cardinalityColumnLabel;
	public static String RelationshipsTable_inverseRelationshipColumnLabel;
	public static String RelationshipsTable_nameColumnLabel;
	public static String RelationshipsTable_targetDataTypeColumnLabel;
	
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Only the static fields are used, so the class is never instantiated.
	 */
	private Messages() {
	}
}
