package org.zenlevik.core.nature;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.emf.common.util.URI;
import org.zenlevik.core.builder.ZenlevikBuilder;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.persistence.PersistenceManager;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.util.NatureUtils;
import org.zenlevik.core.preferences.CorePreferences;
import org.zenlevik.core.util.ModelsFolderUtils;

/**
 * The nature of a project with models: configuring it installs the model builder.
 */
public class ZenlevikNature implements IProjectNature {

	public static final String NATURE_ID = "org.zenlevik.core.skywayprojectnature"; //$NON-NLS-1$

	private IProject project;

	/**
	 * Adds the nature with the models folder of the default name (from the preferences).
	 */
	public static void addZenlevikNature(IProject project, IProgressMonitor monitor) throws CoreException {
		addZenlevikNature(project, CorePreferences.INSTANCE.getString(CorePreferences.DEFAULT_MODELS_FOLDER_NAME, null),
				monitor);
	}

	/**
	 * Makes the project a project with models: creates the models folder with the project core (named
	 * after the project), unless the project has models already, and adds the nature (which installs the
	 * builder).
	 */
	public static void addZenlevikNature(IProject project, String modelsFolderName, IProgressMonitor monitor)
			throws CoreException {
		SubMonitor progress = SubMonitor.convert(monitor, 3);
		if (!ModelsFolderUtils.hasModelsFolder(project)) {
			IFolder folder = project.getFolder(modelsFolderName);
			if (!folder.exists()) {
				folder.create(true, true, progress.newChild(1));
			}
			Project core = (Project) ZenlevikModelFactory.createInstance(CommonZenlevikTypes.PROJECT);
			core.setName(project.getName());
			PersistenceManager.getProvider().create(core, URI.createPlatformResourceURI(folder.getFile(
					ReferenceAdapterUtils.getContainerFileName(CommonZenlevikTypes.PROJECT)).getFullPath().toString(), true),
					null);
		}
		progress.setWorkRemaining(2);
		IProjectDescription description = project.getDescription();
		if (!description.hasNature(NATURE_ID)) {
			String[] natures = description.getNatureIds();
			String[] newNatures = new String[natures.length + 1];
			System.arraycopy(natures, 0, newNatures, 0, natures.length);
			newNatures[natures.length] = NATURE_ID;
			description.setNatureIds(newNatures);
			project.setDescription(description, progress.newChild(2));
		}
	}

	@Override
	public void configure() throws CoreException {
		NatureUtils.addBuilder(project, ZenlevikBuilder.BUILDER_ID, null, null);
	}

	@Override
	public void deconfigure() throws CoreException {
		NatureUtils.removeBuilder(project, ZenlevikBuilder.BUILDER_ID, null);
	}

	@Override
	public IProject getProject() {
		return project;
	}

	@Override
	public void setProject(IProject project) {
		this.project = project;
	}
}
