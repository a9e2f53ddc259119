package org.zenlevik.core.generation.jet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.zenlevik.core.generation.CoreArtifactBuildItem;
import org.zenlevik.core.generation.IArtifactDefinition;
import org.zenlevik.core.generation.IArtifactSet;
import org.zenlevik.core.generation.configuration.GenerationExtension;
import org.zenlevik.core.generation.specs.ArtifactType;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.extension.ModelExtensionFactory;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.integration.java.generation.specs.ArtifactCategoryMapping;
import org.zenlevik.integration.java.generation.specs.ArtifactTypeMapping;
import org.zenlevik.integration.java.generation.specs.GenerationSpecifications;

/**
 * What generation for a modeling project works with: the project (and its project core, whose
 * generation model holds the project-wide overrides), the artifact definitions, and the project's
 * generation specifications, which give the folder of each artifact type and the project of each
 * category.
 */
public class ConfigurableGenerationContext {

	/** The artifact definitions shipped in the bundle, one per line (see {@link CoreArtifactDefinition}). */
	private static final String DEFINITIONS = "/generation/artifacts.txt"; //$NON-NLS-1$

	private IProject modelingProject;

	private Core projectCore;

	private IArtifactSet artifactSet;

	public ConfigurableGenerationContext(IProject modelingProject) {
		this.modelingProject = modelingProject;
	}

	public void setModelingProject(IProject modelingProject) {
		if (!modelingProject.equals(this.modelingProject)) {
			projectCore = null;
		}
		this.modelingProject = modelingProject;
	}

	public IProject getModelingProject() {
		return modelingProject;
	}

	/** @return the project core of the modeling project, or null when it has none */
	public Core getProjectCore() {
		if (projectCore == null) {
			ICoreReference reference = ReferenceAdapterUtils.getKey(modelingProject);
			try {
				projectCore = reference != null && reference.resourceExists() ? reference.dereference() : null;
			} catch (PersistenceException e) {
				return null;
			}
		}
		return projectCore;
	}

	public Specifications getSpecifications() {
		Core project = getProjectCore();
		return new Specifications(project == null ? null
				: ModelExtensionFactory.getModelExtensionManager().getCoreExtensionByType(project, GenerationSpecifications.class));
	}

	/** @return the folder of the artifacts of the type, relative to the target project */
	public IPath getPathForType(ArtifactType type) {
		return new Path(getSpecifications().getFolder(type.getId()));
	}

	/** @return the project the artifacts of the category are generated into */
	public IProject getTargetProject(String categoryId) {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(getSpecifications().getProjectName(categoryId));
	}

	public IArtifactSet getArtifactSet() {
		if (artifactSet == null) {
			final List<IArtifactDefinition> definitions = new ArrayList<IArtifactDefinition>();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(
					ConfigurableGenerationContext.class.getResourceAsStream(DEFINITIONS), StandardCharsets.UTF_8))) {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					if (line.trim().length() > 0 && !line.startsWith("#")) { //$NON-NLS-1$
						definitions.add(new CoreArtifactDefinition(line.split("\\|"), this)); //$NON-NLS-1$
					}
				}
			} catch (IOException | ReflectiveOperationException e) {
				throw new IllegalStateException(DEFINITIONS, e);
			}
			artifactSet = new IArtifactSet() {

				public Collection<IArtifactDefinition> getAllArtifactDefinitions() {
					return definitions;
				}

				public Collection<IArtifactDefinition> getAllArtifactDefinitions(CoreArtifactBuildItem item) {
					List<IArtifactDefinition> result = new ArrayList<IArtifactDefinition>();
					for (IArtifactDefinition definition : definitions) {
						if (((CoreArtifactDefinition) definition).getZenlevikType() == item.getType()) {
							result.add(definition);
						}
					}
					return result;
				}

				public Collection<IArtifactDefinition> getArtifactDefinitions(CoreArtifactBuildItem item) {
					List<IArtifactDefinition> result = new ArrayList<IArtifactDefinition>();
					for (IArtifactDefinition definition : getAllArtifactDefinitions(item)) {
						if (((CoreArtifactDefinition) definition).isGenerated(item.getCore())) {
							result.add(definition);
						}
					}
					return result;
				}
			};
		}
		return artifactSet;
	}

	/**
	 * The generation specifications of the modeling project, or their defaults where it has none.
	 */
	public class Specifications {

		private final GenerationSpecifications specifications;

		Specifications(GenerationSpecifications specifications) {
			this.specifications = specifications;
		}

		public boolean isMaven() {
			return specifications != null && specifications.isMaven();
		}

		/** @return the folder of the artifact type, relative to its target project */
		public String getFolder(String artifactTypeId) {
			if (specifications != null) {
				for (ArtifactTypeMapping mapping : specifications.getTypeMappings()) {
					if (mapping.getArtifactTypeId().equals(artifactTypeId)) {
						return mapping.getFolder();
					}
				}
			}
			if (artifactTypeId.startsWith("java")) { //$NON-NLS-1$
				return GenerationExtension.DEFAULT_JAVA_LOC;
			}
			return artifactTypeId.equals("web.application") ? GenerationExtension.DEFAULT_WEB_APPLICATION_LOC //$NON-NLS-1$
					: GenerationExtension.DEFAULT_RESOURCE_LOC;
		}

		/** @return the name of the project the category is generated into (the modeling project by default) */
		public String getProjectName(String categoryId) {
			ArtifactCategoryMapping mapping = specifications == null ? null : specifications.getCategoryMapping(categoryId);
			return mapping == null ? modelingProject.getName() : mapping.getResolvedProjectName(modelingProject.getName());
		}
	}
}
