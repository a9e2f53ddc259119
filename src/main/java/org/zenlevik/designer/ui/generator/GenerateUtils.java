/*
 * Starts code generation from a navigator selection. It finds the selected project and cores,
 * picks the project's generator, and schedules a GenerateJob. When the first selected item is the
 * project itself, the core list is emptied so the job does a full build.
 */
package org.zenlevik.designer.ui.generator;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ISelection;
import org.zenlevik.core.generation.generator.Generator;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.designer.ui.navigator.NavigatorUtils;
import org.zenlevik.ui.util.SelectionUtils;

public class GenerateUtils {

    /**
     * If no project can be found for the selection, nothing is scheduled and no error is raised.
     */
    public static void generate(ISelection currentSelection) throws CoreException {
        List<ICoreReference> selectedCores = null;
        IProject project = NavigatorUtils.getSelectedProject(currentSelection);
        // Get the selected cores.
        selectedCores = NavigatorUtils.getSelectedCores(currentSelection, true);
        if (project != null) {
            Generator generator = Generator.getGeneratorForProject(project);
            // An empty list is what GenerateJob reads as a full build, so clearing it turns a
            // project selection into generate-all.
            if (isProjectSelected(currentSelection)) {
                // Clear the selected cores when the project was selected. This
                // means that generate-all should be done.
                selectedCores.clear();
            }
            GenerateJob.run(generator, selectedCores);
        }
    }

    /**
     * Looks only at the first selected item. A project selected after other items is not detected,
     * and a null selection counts as no project.
     */
    private static boolean isProjectSelected(ISelection currentSelection) {
        if (currentSelection != null) {
            Object selectedObject = SelectionUtils.getFirstItem(currentSelection);
            if (selectedObject instanceof IProject) {
                return true;
            }
        }
        return false;
    }

}
