/*
 * Holds the localized strings for the model package wizard; the static block has NLS fill each
 * public field from the messages bundle key of the same name.
 */
package org.zenlevik.designer.ui.modelpackage.wizard;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
	private static final String BUNDLE_NAME =
			"org.zenlevik.designer.ui.modelpackage.wizard.messages"; //$NON-NLS-1$

	public static String NewModelPackageWizard_newModelPackageWizardWindowTitle;
	
	public static String NewPackageWizardPage_0;

	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages()
	{

	}
}
