package org.zenlevik.ui.util;

import org.eclipse.jface.dialogs.IDialogPage;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

/**
 * Attaches context help ids to controls, so that F1 opens the matching help topic.
 */
public class HelpUtils
{
	public static void setHelpID(Control control, String helpID)
	{
		if (control != null && helpID != null)
			PlatformUI.getWorkbench().getHelpSystem().setHelp(control, helpID);
	}

	/**
	 * Attaches the help id to the page's control, once the page has created it.
	 */
	public static void setHelpID(IDialogPage page, String helpID)
	{
		setHelpID(page.getControl(), helpID);
	}
}
