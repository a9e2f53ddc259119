package org.zenlevik.core.ui.forms;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.zenlevik.eclipse.emf.ModelProvider;

/**
 * An activity link provider supplies links that can be configured for configuring
 * activity classes. Links are generated from this provider and then attached to an activity
 * decorator.
 * 
 */
public interface IActivityLinkProvider {
    /**
     * Get the links to use for the given activity decorator.
     * 
     * @param formToolkit the parent form toolkit
     * @param parent the parent composite
     * @param activity the activity
     * @return the list of links
     */
    public List<Hyperlink> getLinks(FormToolkit formToolkit, Composite parent, ModelProvider activity);
    
    /**
     * Take the default action for an activity that is double clicked on.
     * @param activity activity whose default action is desired.
     */
    public void takeDefaultAction(ModelProvider activity);
}
