package org.zenlevik.designer.ui.controls;

import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.expr.design.StatementParser;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.context.VariableProvider;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.variable.StatementBlock;

/**
 * Textable control accepting Zenlevik Statement expressions.
 * Editing of a single text value needs to be tracked and parsed as well.
 * 
 */
public class StatementBlockControl extends ZenlevikElementTextControl {

	public StatementBlockControl(Composite parent, int style) {
		super(parent, style);
		setZenlevikElementType(CommonZenlevikTypes.STATEMENTBLOCK);
	}

	@Override
	protected ZenlevikType getContentAssistType() {
		return CommonZenlevikTypes.VARIABLEPATH;
	}

	@Override
	public String convertZenlevikElementToText(IZenlevikElement zenlevikElement) {
		if (zenlevikElement != null) {
			if (zenlevikElement instanceof StatementBlock) {
				return ((StatementBlock)zenlevikElement).getText();
			}
			return zenlevikElement.getDisplayString();
		}
		return "";
	}

	/**
	 * Parse the current text before passing it on as the selection
	 */
	public void setSelectedObject(IZenlevikElement selection)	{
		//get the existing IZenlevikElement, if available
		StatementBlock currentStatementBlock = (StatementBlock) super.getSelectedObject();
		// A cast to StatementBlock, so the stored selection must be null or a StatementBlock or
		// this throws ClassCastException.
		if (currentStatementBlock != null) {
			//if there is an existing statement, parse the text control
			selection = StatementParser.parseExisting((VariableProvider) getContext(), getTextControl().getText(), currentStatementBlock);
		} else {
			//when there is no existing statement, the text represents the new selection
			selection = StatementParser.parseNew((VariableProvider) getContext(), getTextControl().getText());
		}
		
		// The passed selection is always discarded; what is stored comes from parsing the current
		// text.
		super.setSelectedObject(selection);
	}
	
	/**
	 * Try to parse current text first
	 */
	public IZenlevikElement getSelectedObject()	{
		
		//an empty text control
		if(getTextControl().getText().trim().length() == 0){
			// Blank or whitespace-only text clears the stored selection, so null is both returned
			// and kept.
			clearSelection();
			return null;
    	} else { //parse the text
			// The stored element is reused only while its text form equals the trimmed text;
			// otherwise the text is reparsed.
			IZenlevikElement selection = super.getSelectedObject();
	    	//the current text represents the current selection
	    	if(getTextControl().getText().trim().equals(convertZenlevikElementToText(selection))){
	    		//only then return the stored selection
	    		return selection;
	    	} else {
	    		// Reparses the untrimmed text and stores the result so later calls with the same
	    		// text return it without parsing again.
	    		selection = StatementParser.parseNew((VariableProvider) getContext(), getTextControl().getText());
            	super.setSelectedObject(selection);
	    		return selection;
	    	}
		}
	}
	
	
}
