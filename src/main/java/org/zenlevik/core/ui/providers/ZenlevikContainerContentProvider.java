package org.zenlevik.core.ui.providers;

import java.util.ArrayList;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.util.ModelsFolderUtils;
import org.zenlevik.eclipse.util.WorkspaceUtils;

/**
 * Tree of projects with the Zenlevik nature, then only the folders under each project's models
 * folder; files never appear.
 */
public class ZenlevikContainerContentProvider implements ITreeContentProvider {
    private static final Object[] NO_CHILDREN = new Object[0];

    private boolean showClosedProjects = true;

    public ZenlevikContainerContentProvider() {
        super();
    }

    @Override
    public void dispose() { 
    }

    @Override
    public Object[] getChildren(Object element) {
        if (element instanceof IWorkspace) {
            // check if closed projects should be shown
            return WorkspaceUtils.getProjectsWithNature((IWorkspace) element, "org.zenlevik.core.skywayprojectnature", showClosedProjects); //$NON-NLS-1$
        } 

        if (element instanceof IProject) {
            IResource[] allModels = ModelsFolderUtils.getModelsFolderContents((IProject)element);

            return getFolders(allModels);
        }

        if (element instanceof IFolder) {
            IFolder folder = (IFolder) element;
            // A folder that is missing or in a closed project has no readable members, so it shows
            // no children.
            if (folder.isAccessible()) {

                try {
                    // remove any files from the folder
                    IResource[] allContents = folder.members();
                    return getFolders(allContents);
                } catch (CoreException ex) {
                    // A folder whose members cannot be read is logged and shown as empty rather
                    // than failing the tree.
                    ZenlevikCoreUIPlugin.getDefault().logError("Could not read contents of folder " + folder, ex);
                }
            }
        }

        return NO_CHILDREN;
    }

    /**
     * Keeps only folders, in input order; an empty input gives an empty array.
     */
    protected Object[] getFolders(IResource[] resources) {
        ArrayList<IResource> containers = new ArrayList<IResource>();
        for (IResource aModel : resources) {
            if (aModel.getType() == IResource.FOLDER) {
                containers.add(aModel);
            }
        }
        return containers.toArray();
    }

    @Override
    public Object[] getElements(Object element) {
        // The input element is treated like any other node, so a workspace input lists its Zenlevik
        // projects.
        return getChildren(element);
    }

    @Override
    public Object getParent(Object element) {
        if (element instanceof IResource)
            return ((IResource) element).getParent();
        return null;
    }

    @Override
    public boolean hasChildren(Object element) {
        // This builds the full child array, including a folder listing, just to test for
        // emptiness.
        if (getChildren(element).length > 0) return true;
        return false;
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }

    public void showClosedProjects(boolean show) {
        showClosedProjects = show;
    }
}
