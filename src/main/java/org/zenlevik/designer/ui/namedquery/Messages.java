/*
 * Holds the localized strings used by the named query editor pages and its new-query wizard.
 * NLS.initializeMessages in the static block loads the messages bundle of this package. It assigns
 * each public static String field the value whose key equals the field name, so renaming a field
 * here means renaming its key in the bundle too.
 */
package org.zenlevik.designer.ui.namedquery;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
	private static final String BUNDLE_NAME =
			"org.zenlevik.designer.ui.namedquery.messages"; //$NON-NLS-1$

	public static String NamedQueryFormEditor_overviewTab;
	public static String NamedQueryFormEditor_inputsOutputsTab;
	public static String NamedQueryFormEditor_queryTextTab;
	
	/**
	 * OverviewPage reads these for its title, its activities section and the text of its two
	 * links.
	 */
	public static String OverviewPage_title;
	public static String OverviewPage_ActivitiesSection_title;
	public static String OverviewPage_inputsOutputsLink_text;
	public static String OverviewPage_queryTextLink_text;
	
	public static String InputsOutputsPage_title;
	public static String InputsOutputsPage_InputsSection_description;
	public static String InputsOutputsPage_InputsSection_title;
	public static String InputsOutputsPage_InputsSection_inputPrefix;
	public static String InputsOutputsPage_OutputsSection_description;
	public static String InputsOutputsPage_outputsSection_title;
	public static String InputsOutputsPage_OutputsSection_outputPrefix;
	
	/**
	 * QueryTextPage's expression editor context picks the JPA native instruction when the native
	 * radio is selected and the JPQL one otherwise.
	 */
	public static String QueryTextPage_contextInstructionSql;
	public static String QueryTextPage_contextInstructionJpql;
	public static String QueryTextPage_contextInstructionJpaNative;
	public static String QueryTextPage_JPA_NATIVE_LABEL;
	public static String QueryTextPage_JPQL_label;
	public static String QueryTextPage_QueryTypeSection_description;
	public static String QueryTextPage_QueryTypeSection_title;
	public static String QueryTextPage_SQL_label;

	public static String VariablesTable_nameColumnLabel;
	public static String VariablesTable_typeColumnLabel;
	public static String VariablesTable_clickToEditInstruction;
	public static String VariablesTable_collectionColumnLabel;
	public static String VariablesTable_descriptionDialogTitle;
	public static String VariablesTable_descriptionColumnTooltip;
	
	/**
	 * QueryTextPage uses these NamedQueriesPage keys for its form title and query text section,
	 * not keys under its own prefix.
	 */
	public static String NamedQueriesPage_title;
	public static String NamedQueriesPage_QueryTextSection_description;
	public static String NamedQueriesPage_QueryTextSection_label;
	
	public static String NewNamedQueryWizard_title;
	
	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages()
	{

	}
}
