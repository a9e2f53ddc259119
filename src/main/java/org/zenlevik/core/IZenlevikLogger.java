package org.zenlevik.core;

import org.eclipse.core.runtime.IStatus;

/**
 * Writes errors, warnings and information to the log of a plug-in.
 */
public interface IZenlevikLogger {

	void error(Throwable e);

	void error(IStatus status);

	void error(String message, Throwable e);

	void warn(Throwable e);

	void info(Throwable e);
}
