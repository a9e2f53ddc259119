package org.zenlevik.core.ui.forms;

import org.eclipse.core.runtime.CoreException;

/**
 * A Core Editor participant that is invoked before and after the editor loads
 * and saves its model.
 * 
 */
public interface IModelObjectEditorParticipant {

    /**
     * Invoked before loading a model file. 
     * 
     * @param editor the editor about to load the model
     * 
     * @throws CoreException if the operation should not be performed
     */
    public void preLoad(CoreObjectEditor editor) throws CoreException;
   
    /**
     * Invoked after loading a model file. 
     * 
     * @param editor the editor that has just loaded the model
     */
    public void postLoad(CoreObjectEditor editor);
    
    /**
     * Invoked before saving a model file. 
     * 
     * @param editor the editor about to save the model
     */
    public void preSave(CoreObjectEditor editor);
    
    /**
     * Invoked after saving a model file. 
     * 
     * @param editor the editor that has just saved the model
     */
    public void postSave(CoreObjectEditor editor);

    /**
     * A default instance of a core editor load participant. This does nothing.
     */
    public class DefaultParticipant implements IModelObjectEditorParticipant {

        public void postLoad(CoreObjectEditor editor) {
        }

        public void postSave(CoreObjectEditor editor) {
            // do nothing
        }

        public void preLoad(CoreObjectEditor editor) throws CoreException {
            // do nothing
        }

        public void preSave(CoreObjectEditor editor) {
            // do nothing           
        }
    }
}
