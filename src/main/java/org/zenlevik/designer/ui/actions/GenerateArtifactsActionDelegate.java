/*
 * Runs code generation on the cached selection once the licence check for the action's ID passes;
 * a CoreException from generation is logged, not shown to the user.
 */
package org.zenlevik.designer.ui.actions;

import com.zenlevik.licensing.LicenseManager;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.zenlevik.core.ZenlevikCorePlugin;
import org.zenlevik.designer.ui.generator.GenerateUtils;

/**
 * Generate Artifacts action delegate.
 */
public class GenerateArtifactsActionDelegate implements IWorkbenchWindowActionDelegate {

	/** Selection on which to perform the code generation. */
	private ISelection selection;

	
	/** {@inheritDoc}. */
	public void dispose() {
		selection = null;
	}

	/** {@inheritDoc}. */
	public void init(IWorkbenchWindow window) {
	}

	/** {@inheritDoc}. */
	public void run(IAction action) {
		// A failed licence check returns silently, with no generation and no message.
		if (!LicenseManager.getInstance().validateOperation(action.getId())) return;
		
		try {
			// The whole cached selection is passed on as it is.
			GenerateUtils.generate(selection);
		} catch (CoreException e) {
			ZenlevikCorePlugin.getPlugin().logError(Messages.GenerateArtifactsActionDelegate_generationError, e);
		}
	}

	/** {@inheritDoc}. */
	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;
	}

}
