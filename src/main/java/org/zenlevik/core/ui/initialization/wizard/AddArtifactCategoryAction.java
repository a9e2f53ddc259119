/*
 * Records a wizard choice to turn generation of one artifact category on or off in a
 * ProjectInitializationData model. Turning it on adds the category to the model's category list.
 * Turning it off looks up the project's generation setup, builds a generate=false override for
 * each artifact definition in that category, and appends those overrides to the model's
 * ARTIFACT_DEFINITION_OVERRIDES list. toString and getSummaryTitle supply the text shown on the
 * summary page.
 */
package org.zenlevik.core.ui.initialization.wizard;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.zenlevik.core.generation.ArtifactDefinitionOverride;
import org.zenlevik.core.generation.IArtifactDefinition;
import org.zenlevik.core.generation.extension.ZenlevikGeneration;
import org.zenlevik.core.generation.impl.ArtifactDefinitionOverrideImpl;
import org.zenlevik.core.generation.initializer.ProjectInitializationData;
import org.zenlevik.core.generation.jet.ConfigurableGenerationContext;
import org.zenlevik.core.generation.jet.CoreArtifactDefinition;
import org.zenlevik.core.generation.specs.ArtifactCategory;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;

/**
 * 
 * Action to change which artifact categories being generated
 *
 */
public class AddArtifactCategoryAction implements InitializationAction {

	/**
	 * Category id matched against each definition's category list when disabling;
	 * categoryDisplayName is used only in toString.
	 */
	private String category;
	private String categoryDisplayName;
	private boolean enabled;
	
	public AddArtifactCategoryAction(String category, String categoryDisplayName, boolean enabled) {
		this.category = category;
		this.categoryDisplayName = categoryDisplayName;
		this.enabled = enabled;
	}
	
	@Override
	public void applyToModel(ProjectInitializationData data) {
		if (enabled) {
			data.getCategories().add(new ArtifactCategory(this.category));
		} else {
			try {
				// A CoreException from the generation lookup is caught below and logged with the
				// category id appended, so the model then gets none of this category's overrides.
				Set<ArtifactDefinitionOverride> disabledTypeOverrides = getDisableCategoryOverrides(data.getProject());
				if (disabledTypeOverrides != null) {
					@SuppressWarnings("unchecked")
					List<ArtifactDefinitionOverride> overrides = (List<ArtifactDefinitionOverride>)data.getInitializationValue("ARTIFACT_DEFINITION_OVERRIDES");
					overrides.addAll(disabledTypeOverrides);
				}
			} catch (
                    CoreException exc) {
				ZenlevikCoreUIPlugin.getDefault().logError(Messages.AddArtifactCategoryAction_errorDisablingCategoryGenerationMessage + category, exc);
			}
		}
	}

	/**
	 * Each definition returned by the artifact set must be a CoreArtifactDefinition, since it is
	 * cast without a check. Example: category "web" with definitions aliased "controller"
	 * (categories web,service) and "parent-pom" yields a set holding only the "controller"
	 * override.
	 */
	private Set<ArtifactDefinitionOverride> getDisableCategoryOverrides(IProject project) throws CoreException {
		Set<ArtifactDefinitionOverride> overrides = new HashSet<ArtifactDefinitionOverride>();
		ArtifactDefinitionOverride override = null;
		ZenlevikGeneration generation = ZenlevikGeneration.getGeneration(project);
		// The generation context is bound to the project before the definitions are read and
		// before it is handed to createOverride.
		generation.getGenerationContext().setModelingProject(project);
		Collection<IArtifactDefinition> defs = generation.getArtifactSet().getAllArtifactDefinitions();
		for (IArtifactDefinition def : defs) {
			if (((CoreArtifactDefinition)def).getCategories().contains(category)) {
				override = createOverride(((CoreArtifactDefinition)def), (ConfigurableGenerationContext)generation.getGenerationContext());
				if (override != null) {
					overrides.add(override);
				}
			}
		}
		return overrides;
	}
	
	/**
	 * Returns null for a blank alias and for the aliases "parent-pom" and "child-pom", because
	 * skip reduces to mavenArtifact while maven is false. Otherwise it copies the definition's
	 * type id, alias, friendly name, raw filename, namespace and path into a new override with
	 * generate set to false. Categories are joined with commas, so ["web","service"] becomes
	 * "web,service".
	 */
	public static ArtifactDefinitionOverride createOverride(CoreArtifactDefinition definition, ConfigurableGenerationContext context) {
		String alias = definition.getAlias();
		if (!StringUtils.isBlank(alias)) {
			boolean mavenArtifact = (alias.equals("parent-pom") || alias.equals("child-pom")); //$NON-NLS-1$ //$NON-NLS-2$
			boolean maven = false;
			boolean skip = !maven && mavenArtifact;
			if (!skip) {
				ArtifactDefinitionOverride override = new ArtifactDefinitionOverrideImpl();
				override.setZenlevikTypeId(definition.getZenlevikType().getId());
				override.setAlias(definition.getAlias());
				override.setGenerate(false);
				override.setFriendlyName(definition.getFriendlyName());
				override.setFilename(definition.getRawFilename());
				override.setNamespace(definition.getRawNamespace());
				List<String> categories = definition.getCategories();
				override.setCategories(StringUtils.join(categories, ','));
				override.setPath(definition.getRawPath());
				return override;
			}
		}
		return null;
	}
	

	@Override
	public String toString() {
		String s = null;
		if (this.enabled) {
			s = Messages.AddArtifactCategoryAction_categoryGenerationAction;
			s = StringUtils.replace(s, "[CATEGORY]", categoryDisplayName); //$NON-NLS-1$
		} else {
			s = Messages.AddArtifactCategoryAction_categoryGenerationDisabledAction;
			s = StringUtils.replace(s,  "[CATEGORY]", categoryDisplayName); //$NON-NLS-1$
		}
		return s;
	}
	
	/**
	 * Fixed rank for this action; the actions in this package return values from 100 to 175.
	 */
	public int displayPriority() {
		return 110;
	}

	@Override
	public String getSummaryTitle() {
		return Messages.InitializationSummaryPage_codeGenCategoriesSummaryHeader;
	}

}
