/*
 * Holds the localized strings for the Spring MVC controller forms. When the class loads, NLS fills
 * each public static String field from the bundle named by BUNDLE_NAME, matching each field name
 * to a key of the same name. Renaming a field therefore also means renaming its key in that
 * bundle.
 */
package org.zenlevik.designer.ui.webcontroller.springmvc;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "org.zenlevik.designer.ui.webcontroller.springmvc.messages"; //$NON-NLS-1$

	public static String InitBinderComposite_3;
	public static String InitBinderComposite_Directions;
	public static String InitBinderComposite_initBinderCheckboxTitle;
	public static String InitBinderComposite_NamesLabel;

	public static String ModelAttributeComposite_nameInstructions0;
	public static String ModelAttributeComposite_nameInstructions1;
	public static String ModelAttributeComposite_nameInstructions3;

	public static String RequestMappingComposite_CheckboxTitle0;
	public static String RequestParamComposite_0;

	public static String RequestMappingsTable_0;
	public static String RequestMappingsTable_1;
	public static String RequestMappingsTable_3;
	public static String RequestMappingsTable_launch;
	public static String RequestParamsTable_typeColumnTitle0;
	public static String RequestParamsTable_typeColumnTitle1;
	public static String RequestParamsTable_typeColumnTitle2;
	public static String RequestParamsTable_typeColumnTitle3;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The private constructor prevents instances, because the class is used only through its
	 * static fields.
	 */
	private Messages() {
	}
}
