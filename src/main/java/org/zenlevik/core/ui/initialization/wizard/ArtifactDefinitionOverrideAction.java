/*
 * Adds an override to the model's ARTIFACT_DEFINITION_OVERRIDES list that keeps one artifact
 * definition generated but sends its output to a new path. It also implements IQuietAction, and
 * its toString and summary title are empty. Its createOverride matches
 * AddArtifactCategoryAction.createOverride except that generate is true and the path is the one
 * supplied.
 */
package org.zenlevik.core.ui.initialization.wizard;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.zenlevik.core.generation.ArtifactDefinitionOverride;
import org.zenlevik.core.generation.impl.ArtifactDefinitionOverrideImpl;
import org.zenlevik.core.generation.initializer.ProjectInitializationData;
import org.zenlevik.core.generation.jet.ConfigurableGenerationContext;
import org.zenlevik.core.generation.jet.CoreArtifactDefinition;
import org.zenlevik.ui.wizard.IQuietAction;

public class ArtifactDefinitionOverrideAction implements IQuietAction, InitializationAction {
	
	private CoreArtifactDefinition def;
	private ConfigurableGenerationContext context;
	private String path;
	
	public ArtifactDefinitionOverrideAction(CoreArtifactDefinition def, ConfigurableGenerationContext context, String path) {
		this.def = def;
		this.context = context;
		this.path = path;
	}
	
	@Override
	public void applyToModel(ProjectInitializationData data) {
		// A null override (blank or skipped alias) leaves the model untouched; otherwise the list
		// already stored under the key must exist, since it is appended to without a check.
		ArtifactDefinitionOverride override = createOverride(def, context, path);
		if (override != null) {
			@SuppressWarnings("unchecked")
			List<ArtifactDefinitionOverride> overrides = (List<ArtifactDefinitionOverride>)data.getInitializationValue("ARTIFACT_DEFINITION_OVERRIDES"); //$NON-NLS-1$
			overrides.add(override);
		}

	}

	@Override
	public String toString() {
		return ""; //$NON-NLS-1$
	}

	@Override
	public int displayPriority() {
		return 160;
	}

	/**
	 * Returns null for a blank alias and for "parent-pom" or "child-pom", as maven is fixed to
	 * false so skip equals mavenArtifact. Example: alias "service" with categories ["core","web"]
	 * and newPath "src/gen" gives an override with generate true, categories "core,web" and path
	 * "src/gen"; raw filename and namespace are copied unchanged.
	 */
	public static ArtifactDefinitionOverride createOverride(CoreArtifactDefinition definition, ConfigurableGenerationContext context, String newPath) {
		String alias = definition.getAlias();
		if (!StringUtils.isBlank(alias)) {
			boolean mavenArtifact = (alias.equals("parent-pom") || alias.equals("child-pom")); //$NON-NLS-1$ //$NON-NLS-2$
			boolean maven = false;
			boolean skip = !maven && mavenArtifact;
			if (!skip) {
				ArtifactDefinitionOverride override = new ArtifactDefinitionOverrideImpl();
				override.setZenlevikTypeId(definition.getZenlevikType().getId());
				override.setAlias(definition.getAlias());
				override.setGenerate(true);
				override.setFriendlyName(definition.getFriendlyName());
				override.setFilename(definition.getRawFilename());
				override.setNamespace(definition.getRawNamespace());
				List<String> categories = definition.getCategories();
				override.setCategories(StringUtils.join(categories, ','));
				override.setPath(newPath);
				return override;
			}
		}
		return null;
	}

	@Override
	public String getSummaryTitle() {
		return ""; //$NON-NLS-1$
	}
}
