/*
 * Turns a navigator selection into a background validation. It finds the selected project and
 * cores, gets the project's validator and schedules a ValidateJob. It returns as soon as the job
 * is scheduled, without waiting for validation to finish.
 */
package org.zenlevik.designer.ui.validator;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ISelection;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.validation.Validator;
import org.zenlevik.designer.ui.navigator.NavigatorUtils;

public class ValidationUtils {

	public static void validate(ISelection currentSelection) throws CoreException {
		List<ICoreReference> selectedCores = null;
		IProject p = NavigatorUtils.getSelectedProject(currentSelection);
		NavigatorUtils.assertNotNullProject(p);
		// The cores are gathered before the project check below, and they are passed to the job
		// exactly as returned.
		selectedCores = NavigatorUtils.getSelectedCores(currentSelection, true);
		//validate
		if (p != null) {
			Validator validator = Validator.getValidatorForProject(p);
			ValidateJob.run(validator, selectedCores);
		}
	}
}
