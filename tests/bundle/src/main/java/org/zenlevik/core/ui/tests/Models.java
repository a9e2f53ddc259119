package org.zenlevik.core.ui.tests;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.persistence.PersistenceUtils;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.nature.ZenlevikNature;

/** Test fixture: projects with models, and model objects saved in them, made through the core's own API. */
final class Models {

	private Models() {
	}

	/** A new open project (an old one of the same name is deleted) with the nature and the models folder "models". */
	static IProject project(String name) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (project.exists()) {
			project.delete(true, true, null);
		}
		project.create(null);
		project.open(null);
		ZenlevikNature.addZenlevikNature(project, "models", null);
		return project;
	}

	/** Creates and saves a model object of the given type and name in a package ("" for the models folder). */
	@SuppressWarnings("unchecked")
	static <C extends Core> C create(IProject project, String modelPackage, ZenlevikType type, String name) throws CoreException {
		Core core = (Core) ZenlevikModelFactory.createInstance(type);
		IPath path = project.getFolder("models").getFullPath();
		if (!modelPackage.isEmpty()) {
			path = path.append(modelPackage.replace('.', '/'));
		}
		PersistenceUtils.create(core, path, type.getDescriptor().isContainer() ? name : name + "." + type.getDescriptor().getFileExtension());
		return (C) core;
	}

	static IFile file(Core core) {
		return ResourcesPlugin.getWorkspace().getRoot().getFile(IPath.fromOSString(core.eResource().getURI().toPlatformString(true)));
	}
}
