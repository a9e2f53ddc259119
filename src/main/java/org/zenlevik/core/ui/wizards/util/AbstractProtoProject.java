package org.zenlevik.core.ui.wizards.util;

import java.net.URI;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.zenlevik.eclipse.util.WorkspaceUtils;

/**
 * Defaults for a project to be created: no comment, no referenced projects, builders or natures;
 * subclasses must give the name.
 */
public abstract class AbstractProtoProject implements IProtoProject {
    abstract public String getProjectName();

    @Override
    public String getComment() {
        return "";
    }

    @Override
    public URI getLocationURI() {
        // A null location means the project is created in the default workspace location.
        return null;
    }

    @Override
    public IProject getProjectHandle() {
        return WorkspaceUtils.getProject(getProjectName());
    }

    @Override
    public IProject[] getReferencedProjects() {
        return new IProject[0];
    }

    @Override
    public ICommand[] getBuildSpec() {
        return new ICommand[0];
    }

    @Override
    public String[] getNatureIds() {
        return new String[0];
    }
}
