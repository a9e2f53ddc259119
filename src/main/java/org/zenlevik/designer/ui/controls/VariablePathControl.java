package org.zenlevik.designer.ui.controls;

import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.context.VariableParser;
import org.zenlevik.core.model.context.VariableProvider;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.ui.formatter.VariableFormatter;

/**
 * Textable control accepting Zenlevik Variable Path expressions.
 * Editing of a single text value needs to be tracked and parsed as well.
 * 
 */
public class VariablePathControl extends ZenlevikElementTextControl {

	public VariablePathControl(Composite parent, int style) {
		// Variables are wrapped by default.
		this(parent, style, true);
	}

	public VariablePathControl(Composite parent, int style, boolean wrapVariables) {
		super(parent, style);
		setZenlevikElementType(CommonZenlevikTypes.VARIABLEPATH);
		//a variable formatter, wrapping variables if requested
		setFormatter(new VariableFormatter(wrapVariables));
	}

	/**
	 * Try to parse current text first
	 */
	public IZenlevikElement getSelectedObject()	{
		
		//an empty text control
		if(getTextControl().getText().trim().length() == 0){
			// Whitespace-only text counts as empty, clearing the selection and returning null.
			clearSelection();
			return null;
    	} else { //parse the text
			IZenlevikElement selection = super.getSelectedObject();
	    	//the current text represents the current selection
	    	if(getTextControl().getText().trim().equals(convertZenlevikElementToText(selection))){
	    		//only then return the stored selection
	    		return selection;
	    	} else {
	    		// When the text no longer matches the stored element, it is parsed as a variable
	    		// path and stored, so repeated calls with the same text skip parsing.
	    		selection = VariableParser.parseVariablePath((VariableProvider) getContext(), getTextControl().getText());
            	super.setSelectedObject(selection);
	    		return selection;
	    	}
		}
	}

}
