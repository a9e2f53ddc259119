package org.zenlevik.core.model.impl;

import org.zenlevik.core.model.ModelPackage;
import org.zenlevik.core.model.Project;

/**
 * The model project.
 */
public class ProjectImpl extends ContainerImpl implements Project {

	public ProjectImpl() {
		super(ModelPackage.eINSTANCE.getProject());
	}

	public String getDefaultActionMappingExtension() {
		return (String) get("defaultActionMappingExtension"); //$NON-NLS-1$
	}

	@Override
	public Project getProject() {
		return this;
	}
}
