/*
 * Holds this package's translatable strings. When the class is loaded, NLS fills each public
 * static field from the messages bundle entry whose key matches the field name.
 */
package org.zenlevik.designer.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Identifies all of the locals strings used in this package.
 */
public class Messages extends NLS {

	private static final String BUNDLE_NAME = "org.zenlevik.designer.ui.messages"; //$NON-NLS-1$

	public static String GeneralInfoComposite_generatedFilesLinkLabel; 
    public static String GeneralInfoComposite_generatedFilesViewLinkText; 
	
	public static String GeneralInfoSection_description; 
	public static String GeneralInfoSection_title; 
	
	public static String GeneralInfoComposite_descriptionLabel; 
	public static String GeneralInfoComposite_nameLabel; 
	
	public static String OpenJavaFromCoreAction_ErrorDialog_message; 
	public static String OpenJavaFromCoreAction_ErrorDialog_title; 
	public static String OpenJavaFromCoreAction_ErrorMessage_javaDoesNotExist; 
	
	static
	{
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	
	/**
	 * The constructor is private because only the static fields are used.
	 */
	private Messages()
	{
	}
	
	
	
	
}
