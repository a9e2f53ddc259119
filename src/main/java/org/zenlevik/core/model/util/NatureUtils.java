package org.zenlevik.core.model.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.zenlevik.core.ZenlevikCorePlugin;
import org.zenlevik.eclipse.util.BuilderInsertionPoint;

/**
 * Adds, finds and removes builders in the build spec of a project.
 */
public class NatureUtils {

	/**
	 * @return true when the project is open and its build spec has the builder
	 */
	public static boolean hasBuilder(IProject project, String builderId) {
		try {
			return project.isOpen() && indexOf(project.getDescription().getBuildSpec(), builderId) >= 0;
		} catch (CoreException e) {
			ZenlevikCorePlugin.logError(e);
			return false;
		}
	}

	private static int indexOf(ICommand[] commands, String builderId) {
		for (int i = 0; i < commands.length; i++) {
			if (commands[i].getBuilderName().equals(builderId)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Adds the builder (if missing) before or after its anchor builder, or at the end when the anchor is
	 * null or not in the build spec.
	 */
	public static void addBuilder(IProject project, String builderId, BuilderInsertionPoint insertionPoint,
			IProgressMonitor monitor) throws CoreException {
		IProjectDescription description = project.getDescription();
		List<ICommand> commands = new ArrayList<ICommand>(Arrays.asList(description.getBuildSpec()));
		if (indexOf(description.getBuildSpec(), builderId) >= 0) {
			return;
		}
		ICommand command = description.newCommand();
		command.setBuilderName(builderId);
		int anchor = insertionPoint == null || insertionPoint.getAnchoredToBuilder() == null ? -1
				: indexOf(description.getBuildSpec(), insertionPoint.getAnchoredToBuilder());
		if (anchor < 0) {
			commands.add(command);
		} else {
			commands.add(insertionPoint.isInsertBeforeAnchor() ? anchor : anchor + 1, command);
		}
		description.setBuildSpec(commands.toArray(new ICommand[commands.size()]));
		project.setDescription(description, monitor);
	}

	/**
	 * Removes the builder from the build spec, if there.
	 */
	public static void removeBuilder(IProject project, String builderId, IProgressMonitor monitor)
			throws CoreException {
		IProjectDescription description = project.getDescription();
		List<ICommand> commands = new ArrayList<ICommand>(Arrays.asList(description.getBuildSpec()));
		int index = indexOf(description.getBuildSpec(), builderId);
		if (index >= 0) {
			commands.remove(index);
			description.setBuildSpec(commands.toArray(new ICommand[commands.size()]));
			project.setDescription(description, monitor);
		}
	}
}
