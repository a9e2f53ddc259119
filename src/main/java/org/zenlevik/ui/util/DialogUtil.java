package org.zenlevik.ui.util;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Shell;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;

/**
 * Opens the error dialogs of the UI.
 */
public class DialogUtil
{
	/**
	 * Shows the message with the exception's status (or the exception's text) as details.
	 */
	public static void openError(Shell shell, String title, String message, Throwable exception)
	{
		IStatus status = exception instanceof CoreException ? ((CoreException) exception).getStatus()
				: new Status(IStatus.ERROR, ZenlevikCoreUIPlugin.PLUGIN_ID, String.valueOf(exception.getMessage()), exception);
		ErrorDialog.openError(shell, title, message, status);
	}
}
