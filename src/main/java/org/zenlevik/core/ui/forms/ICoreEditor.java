package org.zenlevik.core.ui.forms;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.zenlevik.core.ui.ModelEditor;

/**
 * Get the interface for core editors (providing dirty models and ability to
 * save domain objects).
 * 
 */
public interface ICoreEditor extends ModelEditor {

    /**
     * Tell whether or not this editor is dirty (unsaved changes).
     * 
     * @return Returns dirty state
     */
    public boolean isDirty();

    /**
     * Get the title for this editor (how it is displayed in the workbench
     * title).
     * 
     * @return the title
     */
    public String getTitle();

    /**
     * Save any unsaved changes.
     * 
     * @param monitor the monitor to report save progress through
     * @throws CoreException if there is a problem persisting the resource to disk
     */
    public void save(IProgressMonitor monitor) throws CoreException;

}
