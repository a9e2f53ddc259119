package org.zenlevik.core.generation.initializer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.zenlevik.core.ZenlevikSettings;
import org.zenlevik.core.generation.ArtifactDefinitionOverride;
import org.zenlevik.core.generation.IResourceDependency;
import org.zenlevik.core.generation.jet.ConfigurableGenerationContext;
import org.zenlevik.core.generation.util.GenerationSpecificationUtils;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.persistence.PersistenceUtils;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.util.ModelsFolderUtils;
import org.zenlevik.eclipse.ZenlevikException;
import org.zenlevik.eclipse.util.ResourceUtils;

/**
 * Applies {@link ProjectInitializationData} to its project: adds the natures and builders asked
 * for (and the Java nature when source folders are asked for; the modeling nature only when asked
 * for, as a target project holds no models for its builder), creates the folders, sets up the Java build path, records whether the models are shown, and stores the
 * generation settings with the project core (in a new file beside it when it has none yet).
 */
public class ProjectInitializer {

	@SuppressWarnings("unchecked")
	public void initializeProject(ProjectInitializationData data, IProgressMonitor monitor) throws CoreException {
		SubMonitor progress = SubMonitor.convert(monitor, 5);
		IProject project = data.getProject();
		Collection<IPath> buildPath = (Collection<IPath>) data.getInitializationValue("NEW_BUILD_PATH_FOLDERS"); //$NON-NLS-1$

		List<String> natures = new ArrayList<String>();
		if (buildPath != null && !buildPath.isEmpty()) {
			natures.add(JavaCore.NATURE_ID);
		}
		addAll(natures, (List<String>) data.getInitializationValue("NATURE_IDS")); //$NON-NLS-1$
		IProjectDescription description = project.getDescription();
		List<String> natureIds = new ArrayList<String>(Arrays.asList(description.getNatureIds()));
		addAll(natureIds, natures);
		description.setNatureIds(natureIds.toArray(new String[natureIds.size()]));
		List<ICommand> commands = new ArrayList<ICommand>(Arrays.asList(description.getBuildSpec()));
		List<String> builders = (List<String>) data.getInitializationValue("BUILDER_IDS"); //$NON-NLS-1$
		for (String builder : builders == null ? new ArrayList<String>() : builders) {
			if (commands.stream().noneMatch(c -> c.getBuilderName().equals(builder))) {
				ICommand command = description.newCommand();
				command.setBuilderName(builder);
				commands.add(command);
			}
		}
		description.setBuildSpec(commands.toArray(new ICommand[commands.size()]));
		project.setDescription(description, progress.split(1));

		Collection<IFolder> folders = (Collection<IFolder>) data.getInitializationValue("NEW_FOLDERS"); //$NON-NLS-1$
		for (IFolder folder : folders == null ? new ArrayList<IFolder>() : folders) {
			ResourceUtils.createParentFolders(folder, IResource.FORCE, true, null);
		}
		String content = (String) data.getInitializationValue("CONTENT_FOLDER"); //$NON-NLS-1$
		if (Boolean.TRUE.equals(data.getInitializationValue("COPY_STATIC_CONTENT")) && content != null) { //$NON-NLS-1$
			ResourceUtils.createParentFolders(project.getFolder(content), IResource.FORCE, true, null);
		}
		progress.worked(1);

		if (project.hasNature(JavaCore.NATURE_ID)) {
			setUpBuildPath(data, JavaCore.create(project), buildPath, progress.split(1));
		}

		Object showDsl = data.getInitializationValue("SHOW_DSL"); //$NON-NLS-1$
		if (showDsl != null) {
			ZenlevikSettings.getInstance().setProperty(project, ModelsFolderUtils.HIDE_DSL, String.valueOf(!((Boolean) showDsl)));
		}

		List<ArtifactDefinitionOverride> overrides = (List<ArtifactDefinitionOverride>) data
				.getInitializationValue("ARTIFACT_DEFINITION_OVERRIDES"); //$NON-NLS-1$
		Core projectCore = new ConfigurableGenerationContext(project).getProjectCore();
		if (projectCore != null && overrides != null && !overrides.isEmpty()) {
			GenerationSpecificationUtils.getGenerationModel(projectCore).getOverrides().addAll(overrides);
			projectCore.save();
		}
		Core specifications = (Core) data.getInitializationValue("GENERATION_SPECIFICATIONS"); //$NON-NLS-1$
		if (specifications != null && specifications.isPersisted()) {
			specifications.save();
		} else if (specifications != null && projectCore != null) {
			PersistenceUtils.create(specifications, ReferenceAdapterUtils.toFile(projectCore).getParent().getFullPath(), projectCore.getName());
		}
		progress.done();
	}

	/**
	 * Adds the source folders, the JRE container when asked for, and the library jars (copied into
	 * the library folder) to the build path.
	 */
	@SuppressWarnings("unchecked")
	private void setUpBuildPath(ProjectInitializationData data, IJavaProject javaProject, Collection<IPath> buildPath,
			IProgressMonitor monitor) throws CoreException {
		IProject project = javaProject.getProject();
		List<IClasspathEntry> entries = new ArrayList<IClasspathEntry>();
		if (project.getFile(".classpath").exists()) { //$NON-NLS-1$
			entries.addAll(Arrays.asList(javaProject.getRawClasspath()));
		}
		entries.removeIf(e -> e.getEntryKind() == IClasspathEntry.CPE_SOURCE && e.getPath().equals(project.getFullPath()));
		for (IPath path : buildPath == null ? new ArrayList<IPath>() : buildPath) {
			IFolder folder = project.getFolder(path);
			ResourceUtils.createParentFolders(folder, IResource.FORCE, true, null);
			add(entries, JavaCore.newSourceEntry(folder.getFullPath()));
		}
		if (Boolean.TRUE.equals(data.getInitializationValue("CLASSPATH_CONTAINERS"))) { //$NON-NLS-1$
			add(entries, JavaRuntime.getDefaultJREContainerEntry());
		}
		List<IResourceDependency> libraries = (List<IResourceDependency>) data.getInitializationValue("LIBRARY_DEPENDENCIES"); //$NON-NLS-1$
		if (libraries != null && !libraries.isEmpty()) {
			IFolder location = (IFolder) data.getInitializationValue("LOCATION"); //$NON-NLS-1$
			IFolder folder = location != null ? location : project.getFolder("lib"); //$NON-NLS-1$
			ResourceUtils.createParentFolders(folder, IResource.FORCE, true, null);
			for (IResourceDependency library : libraries) {
				String path = library.getJARLocation().getPath();
				IFile jar = folder.getFile(path.substring(path.lastIndexOf('/') + 1));
				if (!jar.exists()) {
					try (InputStream in = library.getJARLocation().openStream()) {
						jar.create(in, true, null);
					} catch (IOException e) {
						throw new ZenlevikException("org.zenlevik.core.ui", e); //$NON-NLS-1$
					}
				}
				add(entries, JavaCore.newLibraryEntry(jar.getFullPath(), null, null));
			}
		}
		javaProject.setRawClasspath(entries.toArray(new IClasspathEntry[entries.size()]), monitor);
	}

	private static <T> void addAll(List<T> list, Collection<T> items) {
		for (T item : items == null ? new ArrayList<T>() : items) {
			if (!list.contains(item)) {
				list.add(item);
			}
		}
	}

	private static void add(List<IClasspathEntry> entries, IClasspathEntry entry) {
		if (entries.stream().noneMatch(e -> e.getPath().equals(entry.getPath()))) {
			entries.add(entry);
		}
	}
}
