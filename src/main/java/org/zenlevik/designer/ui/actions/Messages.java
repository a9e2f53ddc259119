/*
 * Holds the translatable strings for the action delegates; NLS loads them at class initialisation
 * into the fields named after the bundle keys.
 */
package org.zenlevik.designer.ui.actions;

import org.eclipse.osgi.util.NLS;

/**
 * Identifies all of the locals strings used in this package.
 */
public class Messages extends NLS {
	
	private static final String BUNDLE_NAME = "org.zenlevik.designer.ui.actions.messages"; //$NON-NLS-1$
	
	public static String OpenZenlevikConfigurationActionDelegate_generationException; 	
	public static String GenerateArtifactsActionDelegate_generationError; 	
	public static String ValidateActionDelegate_validationExceptionMessage; 	
	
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
