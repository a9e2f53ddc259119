package org.zenlevik.core.ui.refactoring;

import org.eclipse.core.runtime.CoreException;

/**
 * A <code>Command</code> that can be consumed by the change.
 */
interface Command{
	/**
	 * Performs one step of a change; a failure surfaces as CoreException.
	 */
	void perform() throws CoreException;
}
