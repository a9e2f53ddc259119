package org.zenlevik.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

/**
 * An {@link IZenlevikLogger} writing to the log of a plug-in.
 */
public class ZenlevikLogger implements IZenlevikLogger {

	private final Plugin plugin;

	public ZenlevikLogger(Plugin plugin) {
		this.plugin = plugin;
	}

	private void log(int severity, String message, Throwable e) {
		if (e instanceof CoreException && message == null && severity == IStatus.ERROR) {
			plugin.getLog().log(((CoreException) e).getStatus());
			return;
		}
		plugin.getLog().log(new Status(severity, plugin.getBundle().getSymbolicName(),
				message != null ? message : String.valueOf(e.getMessage()), e));
	}

	@Override
	public void error(Throwable e) {
		log(IStatus.ERROR, null, e);
	}

	@Override
	public void error(IStatus status) {
		plugin.getLog().log(status);
	}

	@Override
	public void error(String message, Throwable e) {
		log(IStatus.ERROR, message, e);
	}

	@Override
	public void warn(Throwable e) {
		log(IStatus.WARNING, null, e);
	}

	@Override
	public void info(Throwable e) {
		log(IStatus.INFO, null, e);
	}
}
