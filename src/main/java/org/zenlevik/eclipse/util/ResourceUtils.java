package org.zenlevik.eclipse.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

/**
 * Helpers that create workspace resources: folders with their missing parents, and files copied
 * from a resource shipped inside a plug-in.
 */
public class ResourceUtils
{
	/**
	 * Creates the container and each missing folder above it.
	 */
	public static void createParentFolders(IContainer container, int updateFlags, boolean local, IProgressMonitor monitor)
			throws CoreException
	{
		if (container.exists() || !(container instanceof IFolder))
			return;
		createParentFolders(container.getParent(), updateFlags, local, monitor);
		((IFolder) container).create(updateFlags, local, monitor);
	}

	/**
	 * Copies the plug-in's resource folder/name into the container as fileName, replacing the
	 * contents of a file already there.
	 * 
	 * @return the workspace file written
	 */
	public static IFile copyPluginResource(Plugin plugin, String folder, String name, IContainer container, String fileName)
			throws CoreException
	{
		String pluginId = plugin.getBundle().getSymbolicName();
		URL url = plugin.getBundle().getEntry(folder + '/' + name);
		if (url == null)
			throw new CoreException(new Status(IStatus.ERROR, pluginId, "Missing plug-in resource " + folder + '/' + name)); //$NON-NLS-1$
		IFile file = container.getFile(new org.eclipse.core.runtime.Path(fileName));
		try (InputStream in = url.openStream())
		{
			createParentFolders(container, IResource.NONE, true, null);
			if (file.exists())
				file.setContents(in, true, true, null);
			else
				file.create(in, true, null);
		} catch (IOException e)
		{
			throw new CoreException(new Status(IStatus.ERROR, pluginId, e.getMessage(), e));
		}
		return file;
	}
}
