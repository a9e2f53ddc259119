/*
 * Menu action that starts the move refactoring for the selected cores. It is enabled once the base
 * selection action reports a selected reference. When run, it walks getSelectedReferences and
 * skips anything that is not an ICoreReference. For each core it builds the move info, processor,
 * MoveRefactoring and wizard in that order, then opens the wizard on the active window's shell. A
 * failure for one core is logged as a warning, and the loop goes on to the next reference.
 */
package org.zenlevik.designer.ui.navigator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ltk.core.refactoring.participants.MoveRefactoring;
import org.eclipse.ltk.ui.refactoring.RefactoringWizardOpenOperation;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.refactoring.move.ZenlevikMoveInfo;
import org.zenlevik.core.ui.refactoring.move.ZenlevikMoveProcessor;
import org.zenlevik.core.ui.refactoring.move.ZenlevikMoveWizard;
import org.zenlevik.ui.util.EclipseUIUtils;

public class MoveZenlevikCoreAction
                                 extends ZenlevikModelSelectionListenerAction
{
    public static final String ID = "org.zenlevik.core.ui.MoveCoreAction"; //$NON-NLS-1$

    public MoveZenlevikCoreAction()
    {
        // Takes the active page from EclipseUIUtils; if there is none, the three-argument
        // constructor throws.
        this( EclipseUIUtils.getActiveWorkbenchPage() );
    }

    /**
     * Constructs a new MoveZenlevikCoreAction.
     * 
     * @param page
     *            the workbench page; must not be null.
     */
    public MoveZenlevikCoreAction( IWorkbenchPage page )
    {
        this( page, null );
    }

    /**
     * Constructs a new MoveZenlevikCoreAction.
     * 
     * @param page
     *            the workbench page; must not be null.
     * @param editorDescriptor
     *            not used.
     */
    public MoveZenlevikCoreAction( IWorkbenchPage page,
                                 IEditorDescriptor editorDescriptor )
    {
        // Label, tooltip and id are set before the null check, and neither the page nor the
        // descriptor is stored.
        super( Messages.MoveZenlevikCoreAction_text );
        this.setToolTipText( Messages.MoveZenlevikCoreAction_toolTipText );
        this.setId( ID );
        if( page == null )
        {
            throw new IllegalArgumentException();
        }
    }

    @Override
    protected boolean updateSelection( IStructuredSelection selection )
    {
        // Only getSelectedReference decides enablement; the selection argument itself is not read
        // here.
        if( getSelectedReference() != null )
        {
            return true;
        }
        return false;
    }

    /**
     * Opens the move refactoring wizard for each selected core.
     */
    @Override
    public void run()
    {
        for( IReference ref : getSelectedReferences() )
        {
            if( ref instanceof ICoreReference )
            {
                try
                {
                    // The same info object is handed to both the processor and the wizard.
                    ZenlevikMoveInfo info = new ZenlevikMoveInfo( (ICoreReference) ref );
                    ZenlevikMoveProcessor processor = new ZenlevikMoveProcessor( info );
                    MoveRefactoring refactor = new MoveRefactoring( processor );
                    ZenlevikMoveWizard wizard = new ZenlevikMoveWizard(
                        refactor,
                        info );
                    RefactoringWizardOpenOperation op = new RefactoringWizardOpenOperation(
                        wizard );
                    try
                    {
                        // Blocks until the wizard closes; the InterruptedException it throws on
                        // cancel is dropped, so cancelling logs nothing.
                        op.run( getShell(), "" ); //$NON-NLS-1$
                    }
                    catch( InterruptedException e )
                    {
                        // silent.
                    }
                }
                catch( Exception e )
                {
                    // Any other exception from building or opening the wizard ends here as a
                    // warning naming the reference.
                    IStatus status = new Status(
                        IStatus.WARNING,
                        "org.zenlevik.core.ui",
                        "Unable to move Core <"
                                + ref + ">", e );
                    ZenlevikCoreUIPlugin.getLogger().log( status );
                }
            }
        }

    }

    @Override
    public Shell getShell()
    {
        // Uses the active workbench window's shell, not the page given to the constructor.
        return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
    }
}
