package org.zenlevik.core.ui.wizards.util;

import java.net.URI;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;

/**
 * Describes a project still to be created; ProjectUtils.createNewProject reads it to build the
 * project description.
 */
public interface IProtoProject {
    public String getProjectName();
    public String getComment();
    public IProject getProjectHandle();
    public URI getLocationURI();
    public IProject[] getReferencedProjects();
    public ICommand[] getBuildSpec();
    public String[] getNatureIds();
}
