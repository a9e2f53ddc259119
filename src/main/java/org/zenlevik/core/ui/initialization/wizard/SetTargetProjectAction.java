/*
 * Points one artifact category's generation at a project by setting the project on that category's
 * mapping in the generation specifications held by the initialization data. When the chosen target
 * is the modeling project itself, the mapping gets the default web project name instead. The
 * summary text then shows the current-project label in place of a name.
 */
package org.zenlevik.core.ui.initialization.wizard;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IProject;
import org.zenlevik.core.generation.configuration.GenerationExtension;
import org.zenlevik.core.generation.initializer.ProjectInitializationData;
import org.zenlevik.integration.java.generation.specs.ArtifactCategoryMapping;
import org.zenlevik.integration.java.generation.specs.GenerationSpecifications;

/**
 * Configures artifact category generation to go to a target project, or to the
 * default web project when the target is the modeling project itself.
 * @category Wizard
 *
 */
public class SetTargetProjectAction implements InitializationAction{

	private IProject modelingProject;
	private IProject targetProject;
	private String categoryDisplayName;
	private String categoryId;

	/**
	 * Without equals or hashCode overrides, two actions for the same category stay separate
	 * entries in a HashSet.
	 */
	public SetTargetProjectAction(IProject modelingProject, IProject targetProject, String categoryDisplayName, String categoryId)
	{
		this.modelingProject = modelingProject;
		this.targetProject = targetProject;
		this.categoryDisplayName = categoryDisplayName;
		this.categoryId = categoryId;
	}

	@Override
	public void applyToModel (ProjectInitializationData data)
	{
		GenerationSpecifications genSpecs = (GenerationSpecifications) data.getInitializationValue("GENERATION_SPECIFICATIONS");
		// The specifications must already hold a mapping for categoryId; it is changed in place.
		ArtifactCategoryMapping acm = genSpecs.getCategoryMapping(categoryId);
		
		if(modellingProjectIsTarget())
		{
			acm.setProject(GenerationExtension.DEFAULT_WEB_PROJECT);			
		}
		else
		{
			acm.setProject(targetProject.getName());
		}
	};

	@Override
	public int displayPriority()
	{
		return 120;
	}

	private boolean modellingProjectIsTarget()
	{
		// Relies on IProject equality, so modelingProject must not be null; an equal target means
		// the category goes to the default web project.
		if(modelingProject.equals(targetProject))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public String toString()
	{
		String s = Messages.SetTargetProjectAction_categoryCodeGenerationAction;
		// Fills the message's placeholders. Example: category "DAO" with target project "app-web"
		// inserts those two values, while with the modeling project as target the current-project
		// label replaces the name.
		s = StringUtils.replace(s, "[CATEGORY]", categoryDisplayName); //$NON-NLS-1$
		if(modellingProjectIsTarget())
		{
			s = StringUtils.replace(s, "[PROJECT_NAME]", Messages.SetTargetProjectAction_currentProject); //$NON-NLS-1$
		}
		else
		{
			s = StringUtils.replace(s, "[PROJECT_NAME]", targetProject.getName()); //$NON-NLS-1$
		}
		return s;
	}

	@Override
	public String getSummaryTitle()
	{
		return Messages.InitializationSummaryPage_targetProjectsSummaryHeader;
	}
}
