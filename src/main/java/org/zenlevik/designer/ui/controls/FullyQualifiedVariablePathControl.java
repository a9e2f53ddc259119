/*
 * Resolves the text typed into a variable path field to a model element in a page context. It
 * reuses the selection held by VariablePathControl when that selection already matches the text.
 * Otherwise it asks the PageContext for a variable path, using the page element from an optional
 * PageElementProvider, and stores the result back in the superclass.
 */
package org.zenlevik.designer.ui.controls;

import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.context.PageContext;
import org.zenlevik.core.ui.providers.PageElementProvider;
import org.w3c.dom.Element;

public class FullyQualifiedVariablePathControl extends VariablePathControl {

    private PageElementProvider elementProvider;
    
    public FullyQualifiedVariablePathControl(Composite aParent, int aStyle, PageElementProvider elementProvider) {
        super(aParent, aStyle);
        this.elementProvider = elementProvider;
    }
    
    /**
     * Given the last variable path typed into the field,
     * return the VariablePath it represents in a page
     * context.
     * 
     * <b>Note:</b> In some case this will involve getting the 
     * ZenlevikElement from the super class and some cases it will involve
     * creating the VariablePath
     * 
     * @return IZenlevikElement
     */
    public IZenlevikElement getSelectedObject( ) {
        IZenlevikElement selectedObject = null;
        // A blank field clears the selection and gives null, without asking the context.
        if (getTextControl().getText().trim().length() == 0) {
            clearSelection();
            return null;
        }
        selectedObject = super.getSelectedObject();
        // If the current selection turns back into exactly the trimmed text, it is returned as it
        // is.
        if ( getTextControl().getText().trim().equals(convertZenlevikElementToText(selectedObject)) ) {
        	return selectedObject; // The super already has the correct model.
        }

        Element element = null;
        if (this.elementProvider != null) {
        	element = this.elementProvider.getPageElement();
        }
		// getContext must be a PageContext. The element stays null when no provider was given. The
		// text is passed without trimming.
		selectedObject = ((PageContext)getContext())
			.getVariablePath(getTextControl().getText(), element);
        super.setSelectedObject(selectedObject);
               
        return selectedObject;
    }
    
}
