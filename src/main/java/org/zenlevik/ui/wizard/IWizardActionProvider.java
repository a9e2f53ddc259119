/*
 * Supplies the set of WizardActions that ActionContentProvider renders as a summary. Fetching the
 * set may throw CoreException.
 */
package org.zenlevik.ui.wizard;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;

public interface IWizardActionProvider {
	public static final Set<WizardAction> EMPTY_ACTION_SET = new HashSet<WizardAction>();


	public abstract Set<WizardAction> getWizardActions() throws CoreException;
}
