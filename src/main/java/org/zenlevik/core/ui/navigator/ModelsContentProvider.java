package org.zenlevik.core.ui.navigator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.progress.UIJob;
import org.zenlevik.core.ISettingChangedListener;
import org.zenlevik.core.ZenlevikSettings;
import org.zenlevik.core.model.Container;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.util.ModelsFolderUtils;
import org.zenlevik.ui.util.EclipseUIUtils;

/**
 * A Content provider for models within a Zenlevik project, grouped by package.
 *
 */
public class ModelsContentProvider implements ITreeContentProvider, IResourceChangeListener, IResourceDeltaVisitor {

    private static final Object[] NO_CHILDREN = new Object[0];
    private StructuredViewer viewer;
    private boolean includeEmptyPackages = false;
    private Collection<CoreReferenceChildrenProvider> providers;
    private ISettingChangedListener settingsListener;

    public ModelsContentProvider() {
        this(false);
    }

    /**
     * Constructor
     * @param includeEmptyPackages indicates whether empty packages should be potentially included or not
     */
    public ModelsContentProvider(boolean includeEmptyPackages) {
        super();
        this.includeEmptyPackages = includeEmptyPackages;
        // A HashSet gives no defined order, so the order in which providers contribute children is
        // unspecified. The default provider accepts every reference.
        providers = new HashSet<CoreReferenceChildrenProvider>();
        providers.add(new DefaultCoreChildrenProvider());
        providers.add(VariableChildrenProvider.INSTANCE);

        // Both listeners are registered here and removed in dispose.
        ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
        ZenlevikSettings.getInstance().addSettingsChangedListener(settingsListener = new ISettingChangedListener() {
            @Override
            public void settingChanged(String key, String newValue) {
                // Only the "hide.dsl" setting triggers a refresh. The change may arrive off the UI
                // thread, and viewer stays null until inputChanged.
                if ("hide.dsl".equals(key)) {
                    EclipseUIUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (viewer != null && !viewer.getControl().isDisposed()) {
                                viewer.refresh();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public Object[] getChildren(Object parentElement) {
        // The workspace or its root is the tree input; its children are the DSL projects.
        if (parentElement instanceof IWorkspace || parentElement instanceof IWorkspaceRoot) {
            return ModelsFolderUtils.getSpringDSLProjects(false);
        } else if (parentElement instanceof IProject) {
            // Closed projects show no children.
            return ((IProject) parentElement).isOpen() ? getGenerationNode((IProject) parentElement) : NO_CHILDREN;
        } else if (parentElement instanceof ModelPackage) {
            return getChildrenForModelPackage((ModelPackage) parentElement);
        } else if (parentElement instanceof ICoreReference) {
            return getChildrenForCoreReference((ICoreReference) parentElement);
        } else {
            return NO_CHILDREN;
        }
    }

    /**
     *
     * @param project the Eclipse project
     * @return the project reference as the single node, or no children
     */
    public Object[] getGenerationNode(IProject project) {

        Object[] projects = NO_CHILDREN;
        ICoreReference p = ModelUtils.getProjectReference(project);
        // Check if the project exists and if its DSL is visible
        if (p != null && p.resourceExists() && ModelsFolderUtils.isSpringDSLVisible(project)) {
            projects = new Object[1];
            projects[0] = p;
        }
        return projects;
    }

    /**
     * Get the children for a Zenlevik Core Reference object specified.
     *
     * @param reference core reference
     * @return an object array of children to be displayed under the reference in the navigator
     */
    protected Object[] getChildrenForCoreReference(ICoreReference reference) {
        try {
            if (reference == null) {
                return null;
            } else if (ModelUtils.isProjectReference(reference)) {
                return getPackagesForProject(((ICoreReference) reference).getIProject());
            }
        } catch (PersistenceException ex) {
            ZenlevikCoreUIPlugin.getDefault().logError(ex, Messages.ModelsContentProvider_errorGettingCoreRefChildren,
                                                     reference);

            return new Object[0];
        }

        Collection<Object> children = new ArrayList<Object>();
        // Every provider that accepts the reference contributes. Since the default provider
        // accepts all references, children from several providers can be mixed in one list.
        for (CoreReferenceChildrenProvider aProvider : providers) {
            if (aProvider.canHandle(reference)) {
                aProvider.addChildren(reference, children);
            }
        }
        return children.toArray();
    }

    /**
     * Get the children of the leaf container of a model package, excluding extended types and folders.
     *
     * @param mPackage the model package
     * @return an object array of the child references
     */
    protected Object[] getChildrenForModelPackage(ModelPackage mPackage) {
        Set<ICoreReference> refs = null;
        ArrayList<ICoreReference> cores = new ArrayList<ICoreReference>();
        Container c = null;
        c = mPackage.getLeaf();

        try {
            // On failure the error is logged and only the references collected so far are
            // returned.
            refs = c.getChildrenReferences(false, null);

            for (ICoreReference ref : refs) {

                // Filter out extended typed and folders from the mix
                if (!ref.getType().getDescriptor().isExtendedType() && ref.getType() != CommonZenlevikTypes.FOLDER) {
                    cores.add(ref);

                }
            }
        } catch (PersistenceException e) {
            ZenlevikCoreUIPlugin.getDefault().logError(Messages.ModelsContentProvider_errorGettingModelPackageChildren, e);
        }

        return cores.toArray();
    }

    public ModelPackage[] getPackagesForProject(IProject project) throws PersistenceException {
        // The project must adapt to ICoreReference, and any dereference failure propagates out of
        // this method.
        ICoreReference projectRef = (ICoreReference) project.getAdapter(ICoreReference.class);
        Project p = null;
        p = (Project) projectRef.dereference();
        List<ICoreReference> folders = null;
        // Traverse the project model tree and find the folders
        folders = getFolders(p, includeEmptyPackages);

        // There is one package per folder, in the order getFolders returned them.
        ModelPackage[] packages = new ModelPackage[folders.size()];
        int i = 0;
        for (ICoreReference f : folders) {
            packages[i] = new ModelPackage((Container) f.dereference());
            i++;
        }

        return packages;

    }

    /**
     * Retrieves the leaf folders in the project, ignoring the containers.
     *
     * @param project the project
     * @param includeEmptyPackages whether or not to include empty packages
     * @return List<ICoreReference> leaf folders
     */
    public List<ICoreReference> getFolders(Project project, boolean includeEmptyPackages) throws PersistenceException {
        Set<ICoreReference> allFolders = project.getChildrenReferences(true, new ZenlevikType[] { CommonZenlevikTypes.FOLDER });
        ArrayList<ICoreReference> lowestFolders = new ArrayList<ICoreReference>();

        // If we only want nonempty packages than filter out 'containers'
        if (!includeEmptyPackages) {
            for (ICoreReference folder : allFolders) {
                if (isLeafFolderInPackage(folder)) {
                    lowestFolders.add(folder);
                }
            }
        } else {
            lowestFolders.addAll(allFolders);
        }

        return lowestFolders;
    }

    /**
     * Determines if a reference is the leaf that represents a package in the
     * navigator, or just a convenience container for hierarchical purposes
     * set at display time.
     * <p/>
     * Examples:
     * <p/>
     * Navigator Structure
     * <ul>
     * <li>ZenlevikProject</li>
     * <li>-c1</li>
     * <li>--c2
     * <li>---model5.xml</li>
     * </li>
     * <li>--model1.xml</li>
     * </ul>
     * <p/>
     * Here, c1 is not a valid leaf because it's only contents are other containers; c2 IS a valid leaf because it
     * has files under it.
     *
     * @param reference - a reference that is a FOLDER
     * @return <li><tt>true</tt>, if there are no children, or at least one of its immediate children is not a folder</li>
     * <li><tt>false</tt>, if there are children, all of which are folders</li>
     */
    private boolean isLeafFolderInPackage(ICoreReference reference) {
        if (reference == null) {
            return false;

        }
        // A folder is a leaf if it has a non-folder child or no children at all. In the example
        // above, c1 holds only c2 and is not a leaf; c2 holds model5.xml and is a leaf.
        if (hasImmediateNonFolderChildren(reference) || isEmpty(reference)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Return if a reference has no children beneath it.
     *
     * @param reference
     *            the reference to check
     * @return true if if has no children; false if it has any children.
     */
    private boolean isEmpty(ICoreReference reference) {
        try {
            Set<ICoreReference> children = reference.getChildren(false, null);
            // A read error is logged and returns false, so a folder whose children cannot be read
            // is not treated as empty.
            return children == null || children.size() <= 0;
        } catch (PersistenceException e) {
            ZenlevikCoreUIPlugin.getDefault().logError(Messages.ModelsContentProvider_isLeafException, e);
        }
        return false;
    }

    /**
     * Does the reference have any immediate children that are not of type folder?
     *
     * @param reference Reference to check for immediate children that are not folders
     * @return <tt>true</tt> if there is at least one child that is not of type folder; <tt>false</tt> if not.
     */
    private boolean hasImmediateNonFolderChildren(ICoreReference reference) {
        try {
            Set<ICoreReference> children = reference.getChildren(false, null);
            // Null children count as having no non-folder child.
            if (children == null) {
                return false;
            }
            for (ICoreReference child : children) {
                if (child.getType() != CommonZenlevikTypes.FOLDER) {
                    return true;
                }
            }
        } catch (PersistenceException e) {
            ZenlevikCoreUIPlugin.getDefault().logError(Messages.ModelsContentProvider_immediateChildrenException, e);
        }
        return false;
    }

    /**
     * @param element eclipse resource
     * @return <tt>true</tt> if it has Zenlevik models; <tt>false</tt> if not.
     */
    protected boolean isZenlevikProject(Object element) {
        if (element instanceof IProject) {
            return ModelUtils.containsZenlevikModels((IProject) element);
        }
        return false;
    }

    @Override
    public Object getParent(Object element) {
        // Returning null means the viewer cannot work out an element's parent from this provider.
        return null;
    }

    @Override
    public boolean hasChildren(Object element) {
        // ModelPackage and IProject always report true, even when getChildren later returns
        // nothing.
        if (element instanceof IReference) {
            return ((IReference) element).isContainer();
        }
        if (element instanceof ModelPackage) {
            return true;
        }
        if (element instanceof IProject) {
            return true;
        }
        return false;
    }

    @Override
    public Object[] getElements(Object inputElement) {
        return getChildren(inputElement);
    }

    @Override
    public void dispose() {
        ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
        ZenlevikSettings.getInstance().removeSettingsChangedListener(settingsListener);
    }

    @Override
    public void inputChanged(Viewer aViewer, Object oldInput, Object newInput) {
        // The viewer must be a StructuredViewer; it is kept for the refresh calls.
        viewer = (StructuredViewer) aViewer;
    }

    @Override
    public void resourceChanged(IResourceChangeEvent event) {
        try {
            // Each resource in the delta is passed to visit().
            event.getDelta().accept(this);
        } catch (CoreException ex) {
            ZenlevikCoreUIPlugin.getDefault().logError("Error responding to resource delta", ex);
        }
    }

    protected void refreshViewer(final Collection resources) {
        // A UIJob runs on the UI thread. The viewer is checked for each element because it may be
        // disposed before the job runs.
        new UIJob("Update models in Zenlevik Navigator") {
            public IStatus runInUIThread(IProgressMonitor monitor) {
                for (Object resource : resources) {
                    if (viewer != null && !viewer.getControl().isDisposed()) {
                        viewer.refresh(resource);
                    }
                }
                return Status.OK_STATUS;
            }
        }.schedule();
    }

    protected void refreshViewer(Object resource) {
        refreshViewer(Collections.singleton(resource));
    }

    @Override
    public boolean visit(IResourceDelta delta) {
        IResource resource = delta.getResource();
        // ROOT always descends, and PROJECT descends only into Zenlevik projects. FOLDER never
        // descends, so only a project's top-level folders are examined. A change to a models
        // folder refreshes the whole project node.
        switch (resource.getType()) {
        case IResource.ROOT:
            return true;
        case IResource.PROJECT:
            return isZenlevikProject(resource);
        case IResource.FOLDER:
            if (ModelsFolderUtils.isModelsFolder((IFolder) resource)) {
                refreshViewer(resource.getProject());
            }
            return false;
        }
        return true;
    }
}
