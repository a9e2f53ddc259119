package org.zenlevik.core.ui.navigator;

import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.undo.CreateFolderOperation;
import org.eclipse.ui.ide.undo.WorkspaceUndoUtil;
import org.zenlevik.core.model.Container;
import org.zenlevik.core.model.Folder;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.eclipse.util.WorkspaceUtils;

/**
 * ModelPackage provides a wrapper for displaying Zenlevik Folder objects with their containers for the Models View.
 * A ModelPackage holds the hierarchy of the containers for leaf Folder.
 */
public class ModelPackage {

    /**
     * Ordered outermost first with the leaf last; the enclosing Project is never added unless the
     * leaf itself is one.
     */
    private ArrayList<Container> containers = new ArrayList<Container>();

    public static final String DEFAULT = "default(package)";

    /**
     * Constructor
     * @param newLeaf container to be used as the leaf in the hierarchy.
     */
    public ModelPackage(Container newLeaf) {
        setLeaf(newLeaf);
    }

    public List<Container> getContainers() {
        return Collections.unmodifiableList(containers);
    }

    /**
     * Sets the leaf container. If the leaf container's package hierarchy has already been set, then the
     * hierarchy is replaced.
     * @param newLeaf
     */
    protected void setLeaf(Container newLeaf) {
        // Cleared first so that calling this again replaces the hierarchy instead of appending to
        // it.
        containers.clear();
        try {
            Container currentContainer = newLeaf;

            containers.add(newLeaf);

            // Backtrack the parents until you extend beyond a Project
            while ((currentContainer = currentContainer.getParent()) != null && !(currentContainer instanceof Project)) {
                containers.add(0, currentContainer);
            }
        } catch (PersistenceException e) {
            // If a parent lookup fails, the list keeps what was gathered so far; the leaf is
            // always present, so getLeaf still works.
            e.printStackTrace();
        }
    }

    public Container getLeaf() {
        if (containers.size() > 0) {
            return containers.get(containers.size() - 1);
        }
        return null;
    }

    /**
     * Returns a string constructed of the containers with "." dividing the names of the container.
     * Packages that directly belong to a project are the "default(package)"
     *
     * @return String representation of ModelPackage
     */
    public String getDisplayString() {
        StringBuilder sb = new StringBuilder();

        // A leaf that is a Project has no folder names to join, so it is shown as DEFAULT.
        if (getLeaf() instanceof Project) {
            return DEFAULT;
        }
        if (containers.size() > 0) {
            // Names are joined with dots. Example: [a, b, c] gives "a.b.c"; an empty list gives
            // "".
            for (Iterator<Container> iter = containers.iterator(); iter.hasNext();) {
                sb.append(iter.next().getDisplayString());
                if (iter.hasNext()) {
                    sb.append(".");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Returns the IContainer that contains the leaf model.
     */
    public IContainer getIContainer() {
        if (getLeaf() != null) {
            // This is the parent of the leaf's resource, not the leaf's own resource; equals and
            // hashCode are based on this value.
            return getLeaf().getReference().getResource().getParent();
        }
        return null;
    }

    /**
     * Returns a List of IContainers that are empty (will be cleaned up on deletion of a file/package).
     *
     * @return the List of IContainers
     */
    public List<IContainer> getEmptyParentContainerList() {
        IContainer endFolder = getIContainer();
        IContainer startContainer = null;
        ArrayList<IContainer> empties = new ArrayList<IContainer>();

        startContainer = endFolder;
        // The walk starts at the parent of getIContainer() and keeps each ancestor whose only
        // member is the level below. It stops at the first ancestor with other members or whose
        // members cannot be read.
        while ((startContainer = startContainer.getParent()) != null) {
            try {
                if (startContainer.members().length == 1) {
                    empties.add(startContainer);
                } else {
                    break;
                }
            } catch (CoreException e) {
                e.printStackTrace();
                break;
            }
        }
        return empties;
    }

    /**
     * Get the first parent IContainer that will be empty on deletion after removing this model package.
     *
     * @return The IContainer to delete
     */
    public IContainer getContainerToDelete() {
        ArrayList<ModelPackage> selectedItems = new ArrayList<ModelPackage>();
        selectedItems.add(this);
        return getContainerToDelete(selectedItems);
    }

    /**
     * Get the first parent IContainer that will be empty on deletion given a List of provided paths
     * to be deleted. The List is used to help determine if the parent folder will also be empty after this
     * folder is also deleted.
     *
     * @param selectedItemsToDelete List of paths that will be deleted.
     * @return The IContainer to delete
     */
    public IContainer getContainerToDelete(List selectedItemsToDelete) {
        IContainer endFolder = getIContainer();
        IContainer startContainer = null;
        IContainer toDelete = endFolder;
        startContainer = endFolder;
        while ((startContainer = startContainer.getParent()) != null) {
            try {

                // An ancestor can be deleted when it has at most one member, or when it is itself
                // one of the packages being deleted; contains() relies on equals, which compares
                // getIContainer(). The result is the highest ancestor in an unbroken run of such
                // ancestors. If the direct parent fails the test, endFolder itself is returned.
                if (startContainer.members().length <= 1 || selectedItemsToDelete.contains(getModelPackage(startContainer))) {
                    toDelete = startContainer;
                } else {
                    break;
                }
            } catch (CoreException e) {
                e.printStackTrace();
                break;
            }

        }
        return toDelete;
    }

    /**
     * Return if a model package has any children model packages.
     *
     * @return true if it does; false otherwise.
     */
    public boolean hasChildrenPackages() {
        Set<ICoreReference> children = getChildrenPackages();
        // A null from a failed lookup counts as having no child packages.
        if (children != null && children.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Get all the children model packages.
     *
     * @return Set<ICoreReference> children
     */
    public Set<ICoreReference> getChildrenPackages() {
        Set<ICoreReference> children = null;
        try {
            // Only FOLDER-type references are returned; a lookup failure is printed and null is
            // returned.
            children = getLeaf().getChildrenReferences(false, new ZenlevikType[] { CommonZenlevikTypes.FOLDER });
        } catch (PersistenceException e) {
            e.printStackTrace();
        }
        return children;
    }

    public boolean equals(Object mp) {
        if (this == mp) {
            return true;
        }

        if (mp instanceof ModelPackage) {
            // Two packages are equal when their leaf resources share the same parent container;
            // hashCode uses that same container so the two stay consistent.
            return getIContainer().equals(((ModelPackage) mp).getIContainer());
        } else {
            return false;
        }
    }

    public int hashCode() {
        return getIContainer().hashCode();
    }

    /**
     * Taking the input reference from the user selection, get the ModelPackage that represents it.
     *
     * @param reference the reference
     * @param supportChildren whether to support child selections (Packaging, Types, contents)
     * @return ModelPackage
     */
    public static ModelPackage getModelPackage(IReference reference, boolean supportChildren) {
        Container container = null;
        ICoreReference parentContainer = null;

        if (reference == null) {
            return null;
        }
        // If it is already a package, no need to traverse
        if (reference.getType() == CommonZenlevikTypes.FOLDER) {
            parentContainer = (ICoreReference) reference;
        }
        // A selection can be the elements within the folder
        else if (supportChildren) {
            // Without supportChildren, a reference that is not a folder yields no package.
            parentContainer = reference.getParentOfType(new ZenlevikType[] { CommonZenlevikTypes.FOLDER });
        }
        if (parentContainer != null) {
            try {
                // A failed dereference is printed and null is returned rather than a package with
                // no leaf.
                container = (Container) parentContainer.dereference();
            } catch (PersistenceException e) {
                e.printStackTrace();
            }
        }
        return container == null ? null : new ModelPackage(container);
    }

    /**
     * Given the container, find the ModelPackage that is needed.
     *
     * @param container the container
     * @return the ModelPackage
     */
    public static ModelPackage getModelPackage(IContainer container) {
        ICoreReference ref;
        Container folder = null;

        if (container == null) {
            return null;
        }

        try {
            ref = ReferenceAdapterUtils.getKey(container);

            // Only containers whose key reference is of FOLDER type produce a package; anything
            // else returns null.
            if (ref == null || !ref.getType().equals(CommonZenlevikTypes.FOLDER)) {
                return null;
            }

            folder = (Folder) ref.dereference();
            return new ModelPackage(folder);
        } catch (PersistenceException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Provided a folder, create a new package.
     *
     * @param folder folder to be the leaf of the package
     * @param shell dialog shell
     * @param linkTargetPath the target path of a linked folder
     */
    public static void createNewPackage(final IFolder folder, final Shell shell, final URI linkTargetPath, IRunnableContext context) {
        IRunnableWithProgress op = new IRunnableWithProgress() {
            @Override
            public void run(IProgressMonitor monitor) {
                // Creating the folder through the workbench operation history makes the creation
                // undoable.
                final CreateFolderOperation op = new CreateFolderOperation(folder, linkTargetPath,
                    org.zenlevik.designer.ui.folder.Messages.NewFolderWizard_createFolderOperationLabel);
                try {
                    PlatformUI.getWorkbench().getOperationSupport().getOperationHistory()
                            .execute(op, monitor, WorkspaceUndoUtil.getUIInfoAdapter(shell));
                } catch (final ExecutionException e) {
                    // The runnable may run off the UI thread (fork is true below), so the dialogs
                    // are opened through syncExec on the shell's display.
                    shell.getDisplay().syncExec(new Runnable() {
                        @Override
                        public void run() {
                            // A CoreException cause carries an IStatus that ErrorDialog can show
                            // in detail; any other cause shows only its message.
                            if (e.getCause() instanceof CoreException) {
                                ErrorDialog.openError(shell, org.zenlevik.designer.ui.folder.Messages.NewFolderWizard_folderCreationErrorDialog_title,
                                                      null, ((CoreException) e.getCause()).getStatus());
                            } else {
                                MessageDialog.openError(shell, org.zenlevik.designer.ui.folder.Messages.NewFolderWizard_folderCreationErrorDialog_title, e
                                                            .getCause().getMessage());
                            }
                        }
                    });
                }
            }
        };

        try {
            // Forked and cancelable; a cancel ends silently through the InterruptedException
            // branch.
            context.run(true, true, op);
        } catch (InterruptedException e) {
            // Ignore
        } catch (InvocationTargetException e) {
            MessageDialog.openError(shell, org.zenlevik.designer.ui.folder.Messages.NewFolderWizard_folderCreationErrorDialog_title, e
                    .getTargetException().getMessage());
        }
    }

    /**
     * @param project the project
     * @return Eclipse IFolder
     */
    public static IFolder getFolderForPackage(IProject project, String packagePath) {
        if (project != null && packagePath != null && packagePath.length() > 0) {
            IReference projectRef = ReferenceAdapterUtils.getKey(project);
            // The path starts at the parent of the project reference's resource and adds one
            // segment per dot-separated name. Example: "com.acme.model" appends com, acme and
            // model. StringTokenizer skips empty tokens, so "a..b" gives a/b. A null project or an
            // empty path returns null.
            IPath path = projectRef.getResource().getParent().getFullPath();
            StringTokenizer tokenizer = new StringTokenizer(packagePath, ".");
            while (tokenizer.hasMoreTokens()) {
                path = path.append(tokenizer.nextToken());
            }
            return WorkspaceUtils.getFolder(path);
        }
        return null;
    }
}
