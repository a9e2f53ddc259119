package org.zenlevik.core.model.persistence;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.zenlevik.core.model.Container;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.Folder;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.util.ModelsFolderUtils;

/**
 * Creates the files of new cores, in the layout of {@link ReferenceAdapterUtils}.
 */
public class PersistenceUtils {

	/**
	 * Creates the file of a new core.
	 * 
	 * @param containerPath the folder (or project, meaning its models folder) to create the core in
	 * @param fileName "&lt;name&gt;.&lt;extension&gt;" for a leaf core, the folder name for a container
	 * @return the core's file (for a folder, which is not saved, the handle of its hidden file)
	 */
	public static IFile create(Core core, IPath containerPath, String fileName) throws PersistenceException {
		IContainer container = containerPath.segmentCount() == 1
				? ResourcesPlugin.getWorkspace().getRoot().getProject(containerPath.segment(0))
				: ResourcesPlugin.getWorkspace().getRoot().getFolder(containerPath);
		if (container instanceof IProject) {
			container = ModelsFolderUtils.getModelsContainer(container);
		}
		ZenlevikType type = core.getZenlevikType();
		String extension = type.getDescriptor().getFileExtension();
		String name = fileName.endsWith("." + extension) //$NON-NLS-1$
				? fileName.substring(0, fileName.length() - extension.length() - 1) : fileName;
		core.setName(name);
		return create(core, container, null);
	}

	/**
	 * Creates the file of a new core, named after the core, in the folder of the parent (in the given
	 * resource set, or the provider's when null).
	 */
	public static Core create(Core core, Container parent, ResourceSet resourceSet) throws PersistenceException {
		IContainer dir = parent.getZenlevikType() == org.zenlevik.core.model.registry.CommonZenlevikTypes.PROJECT
				? ModelsFolderUtils.getModelsContainer(parent.getReference())
				: ReferenceAdapterUtils.toContainer(parent.getReference());
		create(core, dir, resourceSet);
		return core;
	}

	private static IFile create(Core core, IContainer dir, ResourceSet resourceSet) throws PersistenceException {
		ZenlevikType type = core.getZenlevikType();
		IFile file;
		try {
			createFolders(dir);
			if (type.getDescriptor().isContainer()) {
				IFolder folder = dir.getFolder(new org.eclipse.core.runtime.Path(core.getName()));
				createFolders(folder);
				file = folder.getFile(ReferenceAdapterUtils.getContainerFileName(type));
			} else {
				file = dir.getFile(new org.eclipse.core.runtime.Path(core.getName() + "." + type.getDescriptor().getFileExtension())); //$NON-NLS-1$
			}
		} catch (CoreException e) {
			throw new PersistenceException(e);
		}
		if (core instanceof Folder) {
			((Folder) core).setReference(ReferenceAdapterUtils.getKey(file.getParent()));
			return file;
		}
		if (file.exists()) {
			throw new PersistenceException("The file exists already: " + file.getFullPath()); //$NON-NLS-1$
		}
		PersistenceManager.getProvider().create(core, URI.createPlatformResourceURI(file.getFullPath().toString(), true),
				resourceSet);
		return file;
	}

	private static void createFolders(IContainer container) throws CoreException {
		if (!container.exists() && container instanceof IFolder) {
			createFolders(container.getParent());
			((IFolder) container).create(true, true, null);
		}
	}
}
