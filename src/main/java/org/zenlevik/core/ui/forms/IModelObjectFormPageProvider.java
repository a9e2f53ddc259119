package org.zenlevik.core.ui.forms;

import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.ui.forms.editor.FormEditor;
import org.zenlevik.core.model.Core;

/**
 * A representation of a model-object oriented editor page extension point.
 *
 */
public interface IModelObjectFormPageProvider extends IExecutableExtension {
    /**
     * Create a model-object oriented editor page.
     * 
     * @param editor the owning editor
     * @param object the object whose data is shown in this page
     * @return the page
     */
    public ModelObjectFormPage createModelObjectFormPage(FormEditor editor, Core object);
    
    /**
     * Get the unique ID of this page format.
     *
     * @return the unique ID of the page
     */
    public String getPageID();
    
    /**
     * Get the file extension used for this provider.
     * 
     * @return the file extension
     */
    public String getFileExtension();
}
