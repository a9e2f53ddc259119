package org.zenlevik.designer.ui.controls;

import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.model.context.VariableParser;
import org.zenlevik.core.model.context.VariableProvider;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.variable.VariablePath;
import org.zenlevik.core.model.variable.VariableText;
import org.zenlevik.core.ui.formatter.VariableFormatter;

/**
 * Textable control accepting Zenlevik variable text.
 * This text can be of any value, so the content control is not enforced 
 * and any content change yields a new instance of text variable.
 * 
 */
public class VariableTextControl extends ZenlevikElementTextControl {

	public VariableTextControl(Composite parent, int style) {
		super(parent, style);
		setZenlevikElementType(CommonZenlevikTypes.VARIABLETEXT);
		//define default variable formatter
		super.setFormatter(new VariableFormatter(true));
	}

	@Override
	protected ZenlevikType getContentAssistType() {
		return CommonZenlevikTypes.VARIABLEPATH;
	}

	@Override
	public String convertZenlevikElementToText(IZenlevikElement zenlevikElement) {
		if (zenlevikElement instanceof VariableText) {
			return ((VariableText)zenlevikElement).getText();
		}
		return super.convertZenlevikElementToText(zenlevikElement);
	}

	/**
	 * Parse the selection only if it's a variable path.
	 */
	@Override
	public void setSelectedObject(IZenlevikElement selection)	{
		IModelContext context = getContext();
		// Only a VariablePath is rebuilt, from the whole current text, so a chosen path becomes
		// part of the free text; other elements pass through unchanged.
		if(context instanceof VariableProvider && selection instanceof VariablePath){
			// Parses the text control, not the selection itself, so the field's text must already
			// hold the inserted path.
			selection = VariableParser.parseVariableText((VariableProvider) context, getTextControl().getText());
		}

		super.setSelectedObject(selection);
	}

	/**
	 * Try to parse current text first
	 */
	@Override
	public IZenlevikElement getSelectedObject()	{
		
		//an empty text control
		if(getTextControl().getText().trim().length() == 0){
			clearSelection();
			return null;
    	} else { //parse the text
			// The stored element is kept only while its text form equals the trimmed field text.
			IZenlevikElement selection = super.getSelectedObject();
	    	//the current text represents the current selection
	    	if(getTextControl().getText().trim().equals(convertZenlevikElementToText(selection))){
	    		//only then return the stored selection
	    		return selection;
	    	} else {
	    		// Without a VariableProvider context nothing is parsed, and the stale stored
	    		// element is stored again and returned even though it no longer matches the text.
	    		IModelContext context = getContext();
	    		if(context instanceof VariableProvider){
	    			selection = VariableParser.parseVariableText((VariableProvider) getContext(), getTextControl().getText());
	    		}
            	super.setSelectedObject(selection);
	    		return selection;
	    	}
		}
	}


}
