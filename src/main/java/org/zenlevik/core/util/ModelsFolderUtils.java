package org.zenlevik.core.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.zenlevik.core.ZenlevikCorePlugin;
import org.zenlevik.core.ZenlevikSettings;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.preferences.CorePreferences;

/**
 * Finds the models folder of a project: the top-level folder that holds the project core's hidden file
 * (see {@link ReferenceAdapterUtils} for the layout).
 */
public class ModelsFolderUtils {

	/** The project setting that hides the models of a project when "true". */
	public static final String HIDE_DSL = "hide.dsl"; //$NON-NLS-1$

	/**
	 * @return the models folder of the resource's project, or null when the project has none
	 */
	public static IContainer getModelsContainer(IResource resource) {
		IProject project = resource == null ? null : resource.getProject();
		if (project == null || !project.isOpen()) {
			return null;
		}
		try {
			for (IResource member : project.members()) {
				if (member instanceof IFolder && isModelsFolder((IFolder) member)) {
					return (IFolder) member;
				}
			}
		} catch (CoreException e) {
			ZenlevikCorePlugin.logError(e);
		}
		return null;
	}

	/**
	 * @return the models folder of the referenced element's project, or null
	 */
	public static IContainer getModelsContainer(ICoreReference reference) {
		return getModelsContainer(reference.getIProject());
	}

	/**
	 * @return the name of the models folder of the container's project; the default name from the
	 *         preferences when it has none yet
	 */
	public static String getModelsFolderName(IContainer container) {
		IContainer models = getModelsContainer(container);
		if (models != null) {
			return models.getName();
		}
		return CorePreferences.INSTANCE.getString(CorePreferences.DEFAULT_MODELS_FOLDER_NAME, "models"); //$NON-NLS-1$
	}

	/**
	 * @return the members of the project's models folder (none when it has no models folder)
	 */
	public static IResource[] getModelsFolderContents(IProject project) {
		IContainer models = getModelsContainer(project);
		try {
			return models == null ? new IResource[0] : models.members();
		} catch (CoreException e) {
			ZenlevikCorePlugin.logError(e);
			return new IResource[0];
		}
	}

	/**
	 * @param includeHidden also the projects whose models are hidden by the "hide.dsl" setting
	 * @return the open projects that have a models folder
	 */
	public static Object[] getSpringDSLProjects(boolean includeHidden) {
		List<IProject> projects = new ArrayList<IProject>();
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			if (hasModelsFolder(project) && (includeHidden || isSpringDSLVisible(project))) {
				projects.add(project);
			}
		}
		return projects.toArray();
	}

	public static boolean hasModelsFolder(IProject project) {
		return getModelsContainer(project) != null;
	}

	/**
	 * @return true when the folder is a top-level folder holding the project core's file
	 */
	public static boolean isModelsFolder(IFolder folder) {
		return folder.getParent() instanceof IProject
				&& folder.getFile(ReferenceAdapterUtils.getContainerFileName(CommonZenlevikTypes.PROJECT)).exists();
	}

	/**
	 * @return false when the project's "hide.dsl" setting is "true"
	 */
	public static boolean isSpringDSLVisible(IProject project) {
		return !"true".equals(ZenlevikSettings.getInstance().getProperty(project, HIDE_DSL)); //$NON-NLS-1$
	}

	/**
	 * Makes a project-relative path relative to the models folder of the container's project.
	 * 
	 * @param path a path relative to the project, e.g. "/models/com/acme/Orders"
	 * @param prefix a text put in front of the result, or null
	 * @param separator the text put between the segments (and in front, when the path starts with "/")
	 * @return e.g. "/com/acme/Orders" for the separator "/"
	 */
	public static String getDisplayString(IContainer container, String path, String prefix, String separator) {
		IPath relative = new Path(path);
		String start = relative.isAbsolute() ? separator : ""; //$NON-NLS-1$
		relative = relative.makeRelative();
		IContainer models = getModelsContainer(container);
		if (models != null && relative.segmentCount() > 0 && relative.segment(0).equals(models.getName())) {
			relative = relative.removeFirstSegments(1);
		}
		return (prefix == null ? "" : prefix) + start + String.join(separator, relative.segments()); //$NON-NLS-1$
	}
}
