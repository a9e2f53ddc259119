package org.zenlevik.core.generation.initializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.zenlevik.core.generation.ArtifactDefinitionOverride;
import org.zenlevik.core.generation.configuration.GenerationExtension;
import org.zenlevik.core.generation.jet.ConfigurableGenerationContext;
import org.zenlevik.core.generation.specs.ArtifactCategory;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.extension.ModelExtensionFactory;
import org.zenlevik.integration.java.generation.specs.ArtifactTypeMapping;
import org.zenlevik.integration.java.generation.specs.GenerationSpecifications;
import org.zenlevik.integration.java.generation.specs.SpecsPackage;
import org.zenlevik.integration.java.generation.specs.impl.ArtifactTypeMappingImpl;
import org.zenlevik.integration.java.generation.specs.impl.GenerationSpecificationsImpl;

/**
 * What initializing a project for code generation does, filled in by the initialization wizard's
 * actions and applied by the {@link ProjectInitializer}. Values by key:
 * <ul>
 * <li>NATURE_IDS, BUILDER_IDS: List&lt;String&gt; of natures and builders to add;</li>
 * <li>NEW_FOLDERS: Set&lt;IFolder&gt; to create; NEW_BUILD_PATH_FOLDERS: Set&lt;IPath&gt; (project
 * relative) to make source folders, by default {@link GenerationExtension#DEFAULT_JAVA_LOC};</li>
 * <li>CLASSPATH_CONTAINERS: Boolean, add the JRE container; LIBRARY_DEPENDENCIES:
 * List&lt;IResourceDependency&gt; jars to copy into the folder LOCATION (IFolder, default "lib") and
 * put on the build path;</li>
 * <li>COPY_STATIC_CONTENT: Boolean and CONTENT_FOLDER: String, the web content folder to create;</li>
 * <li>SHOW_DSL: Boolean, whether the models are shown in the Project Explorer;</li>
 * <li>ARTIFACT_DEFINITION_OVERRIDES: List&lt;ArtifactDefinitionOverride&gt; to add to the project's
 * generation model; GENERATION_SPECIFICATIONS: the project's {@link GenerationSpecifications} to
 * save, new ones mapping every artifact type to its default folder when it has none.</li>
 * </ul>
 * The categories are the artifact categories chosen for generation.
 */
public class ProjectInitializationData {

	/** The artifact types of the folders that new generation specifications map, each to its default folder. */
	private static final String[] ARTIFACT_TYPES = { "java", "java.test", "resource", "resource.test", "config", "web.application" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

	private final IProject project;

	private final Map<String, Object> values = new HashMap<String, Object>();

	private final List<ArtifactCategory> categories = new ArrayList<ArtifactCategory>();

	public ProjectInitializationData(IProject project) {
		this.project = project;
		values.put("ARTIFACT_DEFINITION_OVERRIDES", new ArrayList<ArtifactDefinitionOverride>()); //$NON-NLS-1$
		Set<IPath> buildPath = new HashSet<IPath>();
		buildPath.add(new Path(GenerationExtension.DEFAULT_JAVA_LOC));
		values.put("NEW_BUILD_PATH_FOLDERS", buildPath); //$NON-NLS-1$
		ConfigurableGenerationContext context = new ConfigurableGenerationContext(project);
		Core projectCore = context.getProjectCore();
		GenerationSpecifications specifications = projectCore == null ? null
				: ModelExtensionFactory.getModelExtensionManager().getCoreExtensionByType(projectCore, GenerationSpecifications.class);
		if (specifications == null) {
			specifications = new GenerationSpecificationsImpl();
			for (String type : ARTIFACT_TYPES) {
				ArtifactTypeMapping mapping = new ArtifactTypeMappingImpl();
				mapping.eSet(SpecsPackage.eINSTANCE.getArtifactTypeMapping_ArtifactTypeId(), type);
				mapping.setFolder(context.getSpecifications().getFolder(type));
				specifications.getTypeMappings().add(mapping);
			}
		}
		values.put("GENERATION_SPECIFICATIONS", specifications); //$NON-NLS-1$
	}

	public IProject getProject() {
		return project;
	}

	public List<ArtifactCategory> getCategories() {
		return categories;
	}

	public Object getInitializationValue(String key) {
		return values.get(key);
	}

	public void setInitializationValue(String key, Object value) {
		values.put(key, value);
	}

	public void removeInitializationValue(String key) {
		values.remove(key);
	}
}
