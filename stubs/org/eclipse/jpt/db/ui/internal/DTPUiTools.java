package org.eclipse.jpt.db.ui.internal;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

/**
 * Stand-in for JPT's DTPUiTools, which no registry serves for this IDE: in place of DTP's new
 * connection profile wizard, a dialog asks for the new connection profile's name.
 */
public class DTPUiTools {

	/**
	 * @return the name the user entered, or null when cancelled
	 */
	public static String createNewConnectionProfile() {
		InputDialog dialog = new InputDialog(Display.getCurrent().getActiveShell(), "New Connection Profile", //$NON-NLS-1$
				"Name of the new connection profile:", "", null); //$NON-NLS-1$ //$NON-NLS-2$
		return dialog.open() == Window.OK ? dialog.getValue() : null;
	}

	/**
	 * The same, under the name of older JPT versions.
	 */
	public static String createNewProfile() {
		return createNewConnectionProfile();
	}
}
