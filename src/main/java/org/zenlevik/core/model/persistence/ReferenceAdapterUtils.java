package org.zenlevik.core.model.persistence;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.persistence.filesystem.URICoreReference;
import org.zenlevik.core.model.persistence.filesystem.URIReference;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.util.ModelsFolderUtils;

/**
 * Maps workspace resources and URIs to references and back. This is where the layout of the models on
 * disk is decided:
 * <ul>
 * <li>each Eclipse project with models has one top-level <b>models folder</b> (its name is chosen when the
 * nature is added) holding the project core in the hidden file
 * <code>.container.&lt;project extension&gt;</code>; the models folder is the folder holding that file; the
 * project core's name is the Eclipse project's name;</li>
 * <li>a <b>model package</b> is a plain folder below the models folder, one per dotted segment; its
 * {@link org.zenlevik.core.model.Folder} core is transient, addressed by the (never written) hidden file
 * <code>.container.&lt;folder extension&gt;</code> inside the folder;</li>
 * <li>a <b>leaf core</b> is the file <code>&lt;name&gt;.&lt;extension of its type&gt;</code> (one XMI
 * resource per core), in its package folder or container folder; a core extension is a leaf with its own
 * extension, named after the core it extends and placed beside it (inside the folder of a container);</li>
 * <li>a <b>container core</b> (web controller, service, operation) owns the folder
 * <code>&lt;name&gt;</code> and is stored in the hidden file <code>.container.&lt;extension of its
 * type&gt;</code> inside it, so renaming it renames the folder only.</li>
 * </ul>
 * The type of a core is found from the extension of its file name alone. References are platform resource URIs of the core files (with a fragment for an
 * element inside a core).
 */
public class ReferenceAdapterUtils {

	private static final String CONTAINER_FILE_PREFIX = ".container."; //$NON-NLS-1$

	/**
	 * @return the type whose files have the given extension, or null
	 */
	public static ZenlevikType getTypeForExtension(String extension) {
		return extension == null ? null : CommonZenlevikTypes.getTypeByFileExtension(extension);
	}

	/**
	 * @return the name of the hidden file that stores a container core of the given type:
	 *         ".container.&lt;extension&gt;"
	 */
	public static String getContainerFileName(ZenlevikType type) {
		return CONTAINER_FILE_PREFIX + type.getDescriptor().getFileExtension();
	}

	/**
	 * @return true when the name is the name of a container file
	 */
	public static boolean isContainerFileName(String name) {
		if (!name.startsWith(CONTAINER_FILE_PREFIX)) {
			return false;
		}
		ZenlevikType type = getTypeForExtension(name.substring(CONTAINER_FILE_PREFIX.length()));
		return type != null && type.getDescriptor().isContainer();
	}

	/**
	 * @return the reference of the model stored in or represented by the resource: a core file, a package
	 *         or container folder, the models folder or the project; null when it is no model
	 */
	public static ICoreReference getKey(IResource resource) {
		if (resource == null) {
			return null;
		}
		IContainer models = ModelsFolderUtils.getModelsContainer(resource);
		if (models == null || !(resource instanceof IProject || models.getFullPath().isPrefixOf(resource.getFullPath()))) {
			return null;
		}
		if (resource instanceof IProject || resource.equals(models)) {
			return toReference(models.getFile(new Path(getContainerFileName(CommonZenlevikTypes.PROJECT))));
		}
		if (resource instanceof IFile) {
			String name = resource.getName();
			ZenlevikType type = getTypeForExtension(resource.getFileExtension());
			if (type == null || isContainerFileName(name) != type.getDescriptor().isContainer()) {
				return null;
			}
			return toReference((IFile) resource);
		}
		IFolder folder = (IFolder) resource;
		if (folder.exists()) {
			try {
				for (IResource member : folder.members()) {
					if (member instanceof IFile && isContainerFileName(member.getName())) {
						return toReference((IFile) member);
					}
				}
			} catch (org.eclipse.core.runtime.CoreException e) {
				return null;
			}
		}
		return toReference(folder.getFile(getContainerFileName(CommonZenlevikTypes.FOLDER)));
	}

	private static ICoreReference toReference(IFile file) {
		return new URICoreReference(URI.createPlatformResourceURI(file.getFullPath().toString(), true));
	}

	/**
	 * @return the reference of the core (no fragment, or the root's fragment "/") or of the element inside
	 *         a core (with fragment) that the URI addresses, or null when the URI addresses no model
	 */
	public static IReference getKey(URI uri) {
		if (uri == null || !uri.isPlatformResource()) {
			return null;
		}
		URI file = uri.trimFragment();
		ICoreReference core = getKey(file.fileExtension() == null ? getContainer(file)
				: ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(file.toPlatformString(true))));
		if (core == null || !uri.hasFragment() || "/".equals(uri.fragment())) { //$NON-NLS-1$
			return core;
		}
		return new URIReference(((URIReference) core).getURI().appendFragment(uri.fragment()));
	}

	/**
	 * @return the project or folder at the platform resource URI
	 */
	public static IContainer getContainer(URI uri) {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		Path path = new Path(uri.toPlatformString(true));
		return path.segmentCount() == 1 ? root.getProject(path.segment(0)) : root.getFolder(path);
	}

	/**
	 * @return the file of the core holding the referenced element (the hidden file of a container)
	 */
	public static IFile toFile(IReference reference) {
		URI uri = ((URI) reference.getAdapter(URI.class)).trimFragment();
		return ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(uri.toPlatformString(true)));
	}

	/**
	 * @return the file of the core
	 */
	public static IFile toFile(Core core) {
		return toFile(core.getReference());
	}

	/**
	 * @return the folder of a container or folder, the Eclipse project of a project, and the folder
	 *         holding the file of a leaf core
	 */
	public static IContainer toContainer(IReference reference) {
		if (reference.getType() == CommonZenlevikTypes.PROJECT) {
			return reference.getIProject();
		}
		return toFile(reference).getParent();
	}

	/**
	 * @return the element of the resource with the given URI fragment
	 */
	public static EObject getEObject(Resource resource, String fragment) {
		return resource.getEObject(fragment);
	}

	/**
	 * @return the element of the loaded core that the reference addresses (the core for its own reference)
	 */
	public static IZenlevikElement getContainedElement(Core core, IReference reference) {
		URI uri = (URI) reference.getAdapter(URI.class);
		return uri.hasFragment() ? (IZenlevikElement) getEObject(core.eResource(), uri.fragment()) : core;
	}

	/**
	 * @return the path of the referenced element shown to users
	 */
	public static String getDisplayPath(IReference reference) {
		return reference.getDisplayPath();
	}

	/**
	 * @return the display path of the package or container holding the referenced core, or "" at the top
	 */
	public static String getParentDisplayPath(IReference reference) {
		IReference parent = reference.getContainingCore().getParent();
		return parent == null || parent.getType() == CommonZenlevikTypes.PROJECT ? "" : parent.getDisplayPath(); //$NON-NLS-1$
	}

	/**
	 * @return the name of the Eclipse project holding the referenced element
	 */
	public static String getProjectName(IReference reference) {
		return reference.getIProject().getName();
	}

	/**
	 * @return the type of the model the folder or project represents, or null
	 */
	public static ZenlevikType getZenlevikType(IContainer container) {
		ICoreReference key = getKey(container);
		return key == null ? null : key.getType();
	}
}
