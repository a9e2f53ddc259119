/*
 * Holds this package's localized strings: the static initializer has NLS fill each public static
 * String field from the messages bundle by matching field names to keys.
 */
package org.zenlevik.core.ui.refactoring.variableDeclaration;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "org.zenlevik.core.ui.refactoring.variableDeclaration.messages"; //$NON-NLS-1$

	public static String RelationshipChangeHelper_cantRenameVarSegment1;
	public static String RelationshipChangeHelper_cantRenameVarSegment2;
	public static String RelationshipChangeHelper_cantRenameVarSegment3;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
