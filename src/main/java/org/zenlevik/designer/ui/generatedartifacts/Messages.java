/*
 * Holds the localized strings for this package; the static initializer fills each public static
 * field from the bundle named by BUNDLE_NAME, matching keys to field names.
 */
package org.zenlevik.designer.ui.generatedartifacts;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS{
	private static final String BUNDLE_NAME = "org.zenlevik.designer.ui.generatedartifacts.messages"; //$NON-NLS-1$
	
	
	public static String GeneratedArtifactLink_GENERATED_FILES;
	public static String GeneratedArtifactsTree_LOADING_GENERATED;
	public static String GeneratedArtifactsView_GENERATED_FROM;
	
	
	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	private Messages() {
	}
}
