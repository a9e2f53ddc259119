package org.zenlevik.core.model.web.impl;

import org.eclipse.emf.common.util.EList;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.extension.impl.CoreExtensionImpl;
import org.zenlevik.core.model.web.ViewAlias;
import org.zenlevik.core.model.web.WebApplication;
import org.zenlevik.core.model.web.WebPackage;

/**
 * The web settings of a project.
 */
public class WebApplicationImpl extends CoreExtensionImpl implements WebApplication {

	public WebApplicationImpl() {
		super(WebPackage.eINSTANCE.getWebApplication());
	}

	@SuppressWarnings("unchecked")
	public EList<ViewAlias> getViewAliases() {
		return (EList<ViewAlias>) eGet(WebPackage.eINSTANCE.getWebApplication_ViewAliases());
	}

	@Override
	public Project getProject() {
		return (Project) getExtendedCore();
	}
}
