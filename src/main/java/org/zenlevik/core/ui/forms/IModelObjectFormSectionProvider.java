package org.zenlevik.core.ui.forms;

import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Interface for section provider models.
 * 
 */
public interface IModelObjectFormSectionProvider extends IExecutableExtension {
    /**
     * Create a new section.
     * 
     * @param parent the parent composite
     * @param toolkit the form toolkit for this section
     * @param style the style for this section
     * @return the new section
     */
    public ModelObjectFormSection createModelObjectFormSection(Composite parent, FormToolkit toolkit, int style);
}
