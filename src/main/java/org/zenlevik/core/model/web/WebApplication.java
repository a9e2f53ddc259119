package org.zenlevik.core.model.web;

import org.eclipse.emf.common.util.EList;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.extension.CoreExtension;

/**
 * The web settings of a model project (an extension of the project), holding its view aliases.
 */
public interface WebApplication extends CoreExtension {

	EList<ViewAlias> getViewAliases();

	/** @return the project these settings extend */
	Project getProject();
}
