package org.zenlevik.designer.ui.navigator;

import java.util.Iterator;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.util.OpenStrategy;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.SelectionListenerAction;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.ui.util.DialogUtil;
import org.zenlevik.ui.util.EclipseUIUtils;

/**
 * Open a zenlevik container in the internal editor. Also could open it in
 * another editor. Similar to open file.
 */
public class OpenZenlevikContainerAction
                                      extends SelectionListenerAction
{
    /**
     * ID for this action.
     */
    public static final String ID = "org.eclipse.ui.OpenSystemEditorAction"; //$NON-NLS-1$

    /**
     * Workbench page in which to open the editor (and receive selection events
     * to determine whether the action is enabled). Not <code>null</code>.
     */
    private IWorkbenchPage workbenchPage;

    /**
     * The editor descriptor to use when opening an editor, or <code>null</code>
     * if the default editor for the input is to be used.
     */
    private IEditorDescriptor editorDescriptor;

    /**
     * Uses the active page and throws IllegalArgumentException when no page is active.
     */
    public OpenZenlevikContainerAction()
    {
        this( EclipseUIUtils.getActiveWorkbenchPage() );
    }

    /**
     * Constructs a new OpenZenlevikContainerAction using the default editor
     * specified by the platform.
     * 
     * @param p
     *            the workbench page in which to open the editor
     */
    public OpenZenlevikContainerAction( IWorkbenchPage p )
    {
        this( p, null );
    }

    /**
     * Constructs a new OpenZenlevikContainerAction to open with the specified
     * editor descriptor. If null is supplied, the default editor specified by
     * the platform is used.
     * 
     * @param editorDescriptor
     *            the descriptor of the editor to open. If null, default editor
     *            for the file is specified.
     */
    public OpenZenlevikContainerAction( IWorkbenchPage page,
                                      IEditorDescriptor editorDescriptor )
    {
        super( Messages.OpenZenlevikContainerAction_text );
        this.setId( ID );
        if( page == null )
        {
            throw new IllegalArgumentException();
        }
        workbenchPage = page;
        this.editorDescriptor = editorDescriptor;
    }

    /**
     * Open the supplied zenlevik container if its container file exists.
     * 
     * @param folder
     *            initialized folder, can be <code>null</code>
     */
    public void openSkyayContainerFile( IContainer folder )
    {
        // The editor opens on the file backing the folder's model key, not on the folder; nothing
        // happens when that file is missing or the folder is null.
        IFile hiddenFile = getZenlevikContainerFile( folder );
        if( hiddenFile != null && hiddenFile.exists() )
        {
            try
            {
                // Follows the user's open preference for whether the new editor gets focus.
                boolean activate = OpenStrategy.activateOnOpen();
                if( editorDescriptor == null )
                {
                    IDE.openEditor( workbenchPage, hiddenFile, activate );
                }
                else
                {
                    workbenchPage.openEditor(
                        new FileEditorInput( hiddenFile ),
                        editorDescriptor.getId(),
                        activate );
                }
            }
            catch( PartInitException ex )
            {
                // Any editor failure is shown in a dialog that names the folder; it is never
                // rethrown.
                DialogUtil.openError(
                    workbenchPage.getWorkbenchWindow().getShell(),
                    Messages.OpenZenlevikContainerAction_partInitException_dialogTitle,
                    Messages.OpenZenlevikContainerAction_partInitException_dialogMessage
                            + folder.getName(),
                    ex );
            }
        }
    }

    /**
     * Open the supplied zenlevik model file
     * 
     * @param file
     *            initialized file
     */
    public void openZenlevikFile( IFile file )
    {
        try
        {
            boolean activate = OpenStrategy.activateOnOpen();
            if( editorDescriptor == null )
            {
                IDE.openEditor( workbenchPage, file, activate );
            }
            else
            {
                workbenchPage.openEditor(
                    new FileEditorInput( file ),
                    editorDescriptor.getId(),
                    activate );
            }
        }
        catch( PartInitException ex )
        {
            DialogUtil.openError(
                workbenchPage.getWorkbenchWindow().getShell(),
                Messages.OpenZenlevikContainerAction_partInitException_dialogTitle,
                Messages.OpenZenlevikContainerAction_partInitException_dialogMessage
                        + file.getName(),
                ex );
        }
    }

    protected IFile getZenlevikContainerFile( IContainer folder )
    {
        if( folder == null )
        {
            return null;
        }
        else
        {
            return ReferenceAdapterUtils.toFile( ReferenceAdapterUtils.getKey( folder ) );
        }
    }

    /**
     * Only folders enable the action, so projects and files leave it disabled even though run can
     * handle files.
     */
    @Override
    protected boolean updateSelection( IStructuredSelection selection )
    {
        // Only enabled when every selected element is a folder.
        if( super.updateSelection( selection ) && selectionIsOfType( IResource.FOLDER ) )
        {
            return true;
        }
        return false;
    }

    /**
     * Opens an editor for each selected resource: the container file for
     * containers, the file itself for files.
     */
    public void run()
    {
        // getSelectedResources holds only items that are resources or adapt to one; other selected
        // items are skipped.
        Iterator<? extends IResource> itr = getSelectedResources().iterator();
        while( itr.hasNext() )
        {
            IResource resource = itr.next();

            if( resource instanceof IContainer )
            {
                openSkyayContainerFile( (IContainer)resource );

            }
            else if( resource instanceof IFile )
            {
                openZenlevikFile( (IFile)resource );
            }

        }

    }
}
