package org.zenlevik.designer.ui.navigator;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.ui.IWorkbenchPage;
import org.zenlevik.core.generation.generator.Generator;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.ui.navigator.ModelPackage;
import org.zenlevik.designer.ui.generator.GenerateJob;
import org.zenlevik.ui.util.SelectionUtils;
import org.zenlevik.ui.wizard.BasicNewZenlevikWizard;

/**
 * Static helpers that map navigator selections to resources, references, model packages and tree
 * paths.
 */
public class NavigatorUtils
{

    
  
    // TODO this logic needs to be cleaned up by using the Emf.Core Project,folder,leaf,package! 
    public static IResource getResource( ISelection iSelection )
    {

        // Only the first selected item is looked at; the rest of a multi-selection is ignored.
        Object selectedObject = SelectionUtils.getFirstItem( iSelection );
        if( selectedObject == null )
        {
            return null;
        }
        else if( selectedObject instanceof IReference )
        {
            return ((IReference)selectedObject).getResource();
        }
        else if( selectedObject instanceof ModelPackage )
        {
            return (IResource)((ModelPackage)selectedObject).getLeaf().getAdapter( IResource.class );
        }

        // Fallback for any other kind of item: adapt the selection to IResource, which may give
        // null.
        return (IResource)SelectionUtils.getSelectedObjectAdapted(
            IResource.class,
            iSelection );
    }

    /**
     * Get if zenlevik model selection
     * 
     * @param selection
     *            selection
     * @return true if zenlevik model selected
     */
    public static boolean isZenlevikModelSelection( ISelection selection )
    {

        // no selection not zenlevik model selected.
        if( selection.isEmpty() )
        {
            return false;
        }
        Object selected = SelectionUtils.getFirstItem( selection );

        // if the first selected item maps to an IReference then we know
        // that we are within a Zenlevik model.
        if( getIReference( selected ) != null )
        {
            return true;
        }

        // no reference found for the selection, hence there is no
        // zenlevik model selected
        return false;
    }

    /**
     * Checks if the current selection is pointing to a zenlevik web content
     * folder.
     */
    public static boolean isZenlevikWebContentFolder( ISelection selection )
    {
        return ZenlevikNewWizardActionGroup.isZenlevikWebContentFolder( NavigatorUtils.getResource( selection ) );
    }


    /**
     * Get whether the selection contains a model package
     * 
     * @param selection
     *            selection
     * @return whether contains a model package
     */
    public static boolean isModelPackage( ISelection selection )
    {

        return SelectionUtils.getFirstItem( selection ) instanceof ModelPackage;
    }

    /**
     * Gets an TreePath for the supplied Object. If the object is a
     * {@link ModelPackage} then we return the {@link TreePath} to the
     * {@link ModelPackage}.
     */
    public static TreePath buildTreePath( Object o )
    {
        ModelPackage mp = null;
        // Parents are excluded here, so only an object that is a package itself, or resolves
        // directly to one, takes the package path.
        if( (mp = NavigatorUtils.getModelPackage( o, false )) != null )
        {
            return buildTreePathToModelPackage( mp );
        }
        if( o instanceof IReference )
        {
            return buildTreePathToReference( ((IReference)o) );
        }
        if( o instanceof IZenlevikElement )
        {
            return buildTreePathToReference( ((IZenlevikElement)o).getReference() );
        }
        if( o instanceof IResource )
        {
            // A resource without a reference adapter yields an empty TreePath, not null.
            return buildTreePathToReference( getIReference( ((IResource)o) ) );
        }
        else
        {
            return null;
        }
    }

    public static ModelPackage getModelPackage( Object o )
    {
        return getModelPackage( o, true );
    }

    public static ModelPackage getModelPackage( Object o, boolean includeParent )
    {
        if( o instanceof ModelPackage )
        {
            return (ModelPackage)o;
        }
        else if( o instanceof IReference )
        {
            return ModelPackage.getModelPackage( ((IReference)o), includeParent );
        }
        return null;
    }

    /**
     * Returns null when no adapter from the resource to IReference is registered.
     */
    public static IReference getIReference( IResource resource )
    {
        return Platform.getAdapterManager().getAdapter( resource, IReference.class );
    }

    public static IReference getIReference( Object o )
    {
        if( o instanceof IResource )
        {
            return getIReference( (IResource)o );
        }
        else if( o instanceof IZenlevikElement )
        {
            return ((IZenlevikElement)o).getReference();
        }
        else if( o instanceof IReference )
        {
            return (IReference)o;
        }
        else if( o instanceof ModelPackage )
        {
            // TODO: getting the leaf is not necessarily the correct thing to
            // do, but as long as the package doesn't present itself
            // we have no options.
            return ((ModelPackage)o).getLeaf().getReference();
        }
        else
        {
            return null;
        }
    }

    /**
     * Path is project, project reference, package; a null package gives an empty path.
     */
    protected static TreePath buildTreePathToModelPackage(
                                                           ModelPackage modelPackage )
    {
        ArrayList<Object> segments = new ArrayList<Object>();
        if( modelPackage != null )
        {
            // Get First Level resources (root resources) 
            segments.add( modelPackage.getIContainer().getProject() );
            segments.add( modelPackage.getLeaf().getProjectReference() );

            // Get package path 
            segments.add( modelPackage );
        }
        return new TreePath( segments.toArray() );
    }

    /**
     * Path is workspace project, model project, package, optional non-folder parent, reference.
     * With no package found, only the two project segments are kept.
     */
    public static TreePath buildTreePathToReference( IReference reference )
    {
        ArrayList<Object> segments = new ArrayList<Object>();
        IReference r = null;
        ModelPackage mp = null;
        if( reference != null )
        {
            // Get First Level resources (root resources) 
            segments.add( reference.getIProject() );
            // Get Second level resources
            segments.add( reference.getProject() );

            // Get package path 
            if( (mp = ModelPackage.getModelPackage( reference, true )) != null )
            {
                segments.add( mp );

                if( (r = getNonFolderParentReference( reference )) != null )
                {
                    segments.add( r );
                }
                // add important reference. 
                segments.add( reference );
            }

        }
        return new TreePath( segments.toArray() );
    }

    /**
     * Gets the first non-folder parent. We want to keep the folders away from
     * the user.
     */
    public static IReference getNonFolderParentReference( IReference reference )
    {

        // Returns null when the parent is a folder or the project, so those levels never show as
        // their own path segment. Throws if the reference has no parent.
        return (reference.getParent().getType() != CommonZenlevikTypes.FOLDER
                && reference.getParent().getType() != CommonZenlevikTypes.PROJECT ? reference.getParent() : null);
    }

    public static IResource getResourceForContainer( IReference containerReference )
    {
        if( containerReference == null )
        {
            return null;
        }
        // For a container, the parent of its backing resource is returned, not the resource
        // itself; null for other types.
        if( containerReference.getType().getDescriptor().isContainer() )
        {
            // Simple case
            return containerReference.getResource().getParent();
        }
        return null;

    }

    /**
     * Gets the list of non-folder children.
     */
    public static List<IResource> getNonFolderChildren( IContainer container )
    {
        IResource[] members = null;
        ArrayList<IResource> nonFolderChildren = new ArrayList<IResource>();
        try
        {
            // When listing fails the error is only printed and an empty list is returned.
            members = container.members();
        }
        catch( CoreException e )
        {
            e.printStackTrace();
        }

        // filter out the folders
        if( members != null )
        {
            for( IResource res : members )
            {
                // A member that has no reference adapter counts as a non-folder child.
                IReference ref = getIReference( res );
                if( ref == null || ref.getType() != CommonZenlevikTypes.FOLDER )
                {
                    nonFolderChildren.add( res );
                }
            }
            return nonFolderChildren;
        }
        else
        {
            return nonFolderChildren;
        }
    }

    /**
     * Selects and reveals the element's path in the window of the given page.
     */
    public static void refereshNavigator( IWorkbenchPage workbenchPage,
                                          Object element )
    {

        BasicNewZenlevikWizard.selectAndReveal(
            NavigatorUtils.buildTreePath( element ),
            workbenchPage.getWorkbenchWindow() );
    }

    /**
     * Gets the selected project. Taken as the first item from the given
     * selection.
     * 
     * @param currentSelection
     *            the currentSelection to check
     * @return the project found in the currentSelection (can be null)
     */
    public static IProject getSelectedProject( ISelection currentSelection )
    {
        if( currentSelection != null
                && SelectionUtils.getFirstItem( currentSelection ) instanceof IProject )
        {
            return (IProject)SelectionUtils.getFirstItem( currentSelection );
        }
        else if( currentSelection != null
                && SelectionUtils.getFirstItem( currentSelection ) instanceof IReference )
        {
            IReference r = (IReference)SelectionUtils.getFirstItem( currentSelection );
            return r.getIProject();
        }
        else if( currentSelection != null
                && SelectionUtils.getFirstItem( currentSelection ) instanceof ModelPackage )
        {
            ModelPackage mp = (ModelPackage)SelectionUtils.getFirstItem( currentSelection );
            return mp.getLeaf().getReference().getIProject();
        }
        else if( currentSelection != null
                && SelectionUtils.getFirstItem( currentSelection ) instanceof IResource )
        {
            IResource res = (IResource)SelectionUtils.getFirstItem( currentSelection );
            return res.getProject();
        }
        else if( currentSelection != null
                && SelectionUtils.getFirstSelectedObjectAdapted( IResource.class ) != null )
        {
            return ((IResource)SelectionUtils.getFirstSelectedObjectAdapted( IResource.class )).getProject();
        }
        return null;
    }

    /**
     * request a generation. Requires a Core or Project selected in the
     * navigator.
     * 
     * @throws CoreException
     */
    public static void generate( ISelection currentSelection )
        throws CoreException
    {
        // Cores are collected before the project check, so a persistence failure is thrown even
        // when no project is selected.
        List<ICoreReference> selectedCores = null;
        IProject p = NavigatorUtils.getSelectedProject( currentSelection );
        selectedCores = NavigatorUtils.getSelectedCores( currentSelection, true );

        // Without a project nothing happens; an empty core list is still handed to the job when a
        // project is found.
        if( p != null )
        {
            // Run the generation in a job 
            Generator generator = Generator.getGeneratorForProject( p );
            GenerateJob.run( generator, selectedCores );
        }

    }

    /**
     * Gets a list of {@link ICoreReference}s contained in Zenlevik Navigator
     * selection. This involves walking through each selected element to find
     * any which belong to a core, parsing containers to get the nested cores,
     * and building a list of Core references for each. If no cores are
     * contained in the selection then an empty list is returned.
     * 
     * @param currentSelection
     * @param includeSubcontainers
     *            not used; nested cores are always included.
     * @return A list of {@link ICoreReference}s which were found in the
     *         selection. If no cores were found then an empty list is returned.
     */
    public static List<ICoreReference> getSelectedCores( ISelection currentSelection,
                                                         boolean includeSubcontainers )
        throws PersistenceException
    {

        List<ICoreReference> cores = new ArrayList<ICoreReference>();

        if( currentSelection != null )
        {
            Object[] selectedObjects = SelectionUtils.getSelectedObjects( currentSelection );
            if( selectedObjects != null )
            {
                for( Object obj : selectedObjects )
                {
                    if( obj instanceof ICoreReference )
                    {
                        ICoreReference r = (ICoreReference)obj;
                        cores.add( r );
                        // A directly selected container also brings in all of its descendants;
                        // extended types are not filtered on this path.
                        if( r.isContainer() )
                        {
                            // The result can hold duplicates when both a container and one of its
                            // children are selected.
                            Set<ICoreReference> refs = r.getChildren( true, null );
                            if( refs != null )
                            {
                                cores.addAll( refs );
                            }
                        }

                    }
                    // If the model package is selected then add all 
                    // descendants
                    else if( obj instanceof ModelPackage )
                    {
                        ModelPackage mp = (ModelPackage)obj;
                        Set<ICoreReference> refs = mp.getLeaf().getReference().getChildren(
                            true,
                            null );

                        // filter out the extended types
                        if( refs != null )
                        {
                            // Only the package branch drops extended types from the descendants it
                            // adds.
                            for( ICoreReference ref : refs )
                            {
                                if( !ref.getType().getDescriptor().isExtendedType() )
                                {
                                    cores.add( ref );
                                }
                            }

                        }
                    }
                }
            }

        }
        return cores;
    }

    /**
     * Takes any object so callers can pass the result of a project lookup without casting.
     */
    public static void assertNotNullProject( Object project )
        throws NonSpringProjectException
    {
        if( project == null )
        {
            throw new NonSpringProjectException(
                Messages.NavigatorUtils_invalidSpringProjectExceptionText );
        }

    }

}
