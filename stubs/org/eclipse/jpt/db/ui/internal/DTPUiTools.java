package org.eclipse.jpt.db.ui.internal;

import org.eclipse.datatools.connectivity.ProfileManager;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Stand-in for JPT's DTPUiTools, which no registry serves for this IDE: in place of DTP's new
 * connection profile wizard, a dialog asks for the new connection profile's name, and the profile
 * is created in DTP's profile store (the {@link ProfileManager} stand-in).
 */
public class DTPUiTools {

	/**
	 * @return the name of the profile created, or null when cancelled
	 */
	public static String createNewConnectionProfile() throws BackingStoreException {
		InputDialog dialog = new InputDialog(Display.getCurrent().getActiveShell(), "New Connection Profile", //$NON-NLS-1$
				"Name of the new connection profile:", "", null); //$NON-NLS-1$ //$NON-NLS-2$
		if (dialog.open() != Window.OK) {
			return null;
		}
		return ProfileManager.getInstance().createProfile(dialog.getValue()).getName();
	}

	/**
	 * The same, under the name of older JPT versions.
	 */
	public static String createNewProfile() throws BackingStoreException {
		return createNewConnectionProfile();
	}
}
