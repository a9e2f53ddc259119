/*
 * Closes a core object editor when a workspace change removes its input file. The constructor
 * registers the listener with the workspace for post-change events, and dispose unregisters it;
 * CoreObjectEditor calls dispose from its own dispose. Each event's delta tree is visited in full.
 * Marker-only changes, non-file resources and anything other than a removal are skipped.
 */
package org.zenlevik.core.ui.forms;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IWorkbenchPartSite;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;

/**
 * This class closes a core object editor when its input file is removed from the workspace.
 *
 */
class EditorResourceChangeListener implements IResourceChangeListener {
    
    private CoreObjectEditor editor;
    
    /**
     * Create a new listener.
     * 
     * @param anEditor the editor to watch
     */
    public EditorResourceChangeListener(CoreObjectEditor anEditor) {
        this.editor = anEditor;
        // The listener receives events from construction until dispose, and only after a workspace
        // change has been applied.
        ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
    }
    
    protected IWorkbenchPartSite getSite() {
        return editor.getSite();
    }
    
    /**
     * Stop listening for changes.
     */
    public void dispose() {
        ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
    }

    @Override
    public void resourceChanged(IResourceChangeEvent event) {
        IResourceDelta delta = event.getDelta();
        
        try {
            IResourceDeltaVisitor visitor = new IResourceDeltaVisitor() {
                public boolean visit(IResourceDelta delta) {
                    // A delta whose flags are exactly MARKERS is only a marker change, such as the
                    // validation markers validate replaces, so it is not a removal of the file.
                    if (delta.getFlags() == IResourceDelta.MARKERS) {
                        return true;
                    }
                    
                    if (delta.getResource().getType() != IResource.FILE) {
                        return true;
                    }
                    
                    if (delta.getKind() != IResourceDelta.REMOVED) {
                        return true;
                    }
                    
                    IResource resource = delta.getResource();
                    // The listener keeps no state of its own and compares against whatever input
                    // file the editor holds at event time.
                    if (resource.equals(editor.getInputFile())) {
                        closeEditor();
                    }
                    
                    // Returning true from every branch keeps the visitor descending into child
                    // deltas, since the file may sit anywhere below the changed folder.
                    return true;
                }
            };
            
            delta.accept(visitor);
        } catch (CoreException exception) {
            ZenlevikCoreUIPlugin.getDefault().logError("Error tracking resource change " + event, exception);
        }
    }

    /**
     * Close the editor asynchronously on the UI thread.
     */
    protected void closeEditor() {
        // Resource change notifications can arrive on a non-UI thread, so closing is posted with
        // asyncExec to run later on the UI thread.
        getSite().getShell().getDisplay().asyncExec(new Runnable() {
            @Override
            public void run() {
                // close without saving
                getSite().getPage().closeEditor(editor, false);            
            }
        });
    }
    
}
