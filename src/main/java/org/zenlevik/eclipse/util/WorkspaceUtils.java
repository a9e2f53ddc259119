package org.zenlevik.eclipse.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * Shortcuts into the workspace: its root, projects (open ones, or those with a nature), folders and
 * the auto-build setting.
 */
public class WorkspaceUtils
{
	public static IWorkspaceRoot getRoot()
	{
		return ResourcesPlugin.getWorkspace().getRoot();
	}

	public static IProject getProject(String name)
	{
		return getRoot().getProject(name);
	}

	public static IFolder getFolder(IPath path)
	{
		return getRoot().getFolder(path);
	}

	/**
	 * @param includeClosed whether closed projects are listed too
	 */
	public static IProject[] getProjects(boolean includeClosed)
	{
		return getProjectsWithNature(ResourcesPlugin.getWorkspace(), null, includeClosed);
	}

	public static IProject[] getProjectsWithNature(String natureId, boolean includeClosed)
	{
		return getProjectsWithNature(ResourcesPlugin.getWorkspace(), natureId, includeClosed);
	}

	/**
	 * Lists the projects of the workspace that have the nature (any project for a null nature). A
	 * closed project's natures cannot be read, so it is listed only when closed ones are asked for.
	 */
	public static IProject[] getProjectsWithNature(IWorkspace workspace, String natureId, boolean includeClosed)
	{
		List<IProject> result = new ArrayList<IProject>();
		for (IProject project : workspace.getRoot().getProjects())
		{
			try
			{
				if (project.isOpen() ? natureId == null || project.hasNature(natureId) : includeClosed)
					result.add(project);
			} catch (CoreException e)
			{
				// a project whose description cannot be read is left out
			}
		}
		return result.toArray(new IProject[result.size()]);
	}

	public static boolean isAutoBuildEnabled()
	{
		return ResourcesPlugin.getWorkspace().isAutoBuilding();
	}

	public static void setAutoBuild(boolean autoBuild)
	{
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IWorkspaceDescription description = workspace.getDescription();
		if (description.isAutoBuilding() == autoBuild)
			return;
		description.setAutoBuilding(autoBuild);
		try
		{
			workspace.setDescription(description);
		} catch (CoreException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
