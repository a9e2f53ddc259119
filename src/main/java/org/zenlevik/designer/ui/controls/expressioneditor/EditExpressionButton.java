/*
 * A chooser button that opens an ExpressionEditor and turns the returned string into a model
 * element for its selection receiver. The kind of element depends on the receiver's type: for
 * VARIABLETEXT the text is parsed against a VariableProvider context, or wrapped unparsed in a
 * VariableTextImpl when there is none; for STATEMENTBLOCK a new block is created holding the text.
 * Cancelling the editor, a null result or any other receiver type leaves the receiver unchanged.
 */
package org.zenlevik.designer.ui.controls.expressioneditor;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.model.context.VariableParser;
import org.zenlevik.core.model.context.VariableProvider;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.variable.StatementBlock;
import org.zenlevik.core.model.variable.VariableFactory;
import org.zenlevik.core.model.variable.VariableText;
import org.zenlevik.core.model.variable.impl.VariableTextImpl;
import org.zenlevik.designer.ui.controls.ZenlevikElementChooserButton;

public class EditExpressionButton extends ZenlevikElementChooserButton{
	
	private ExpressionEditorContextProvider expressionContextProvider;
	
	public EditExpressionButton(Composite parent, int style){
		super(parent, style);
		button.setText(getDefaultButtonText());
	}

	public String getDefaultButtonText() {
		return org.zenlevik.designer.ui.controls.Messages.ZenlevikElementChooserButton_ButtonEditExpressionLabel;
	}

	protected void buttonPressed(){
		// The context is taken from the provider only when none was set, and it is then kept for
		// later presses.
		if (context == null && expressionContextProvider !=  null) {
    		context = expressionContextProvider.getContext();
    	}

		// The editor is built even when no provider was set, in which case null is passed.
		ExpressionEditor chooser = new ExpressionEditor(getShell(), expressionContextProvider);
		String selection = null;

        if (chooser.open() == Window.OK){
            selection = (String) chooser.getFirstResult();
        }

        if (selection != null) {
        	if (CommonZenlevikTypes.VARIABLETEXT.equals(selectionReceiver.getZenlevikElementType())){
        		VariableText variableText = null;
        		if (context != null && context instanceof VariableProvider) {
           			variableText = VariableParser.parseVariableText((VariableProvider) context, selection);
        		} else {
        			// Without a VariableProvider context the text is stored as it was entered,
        			// with no parsing.
        			variableText = new VariableTextImpl();
        			variableText.setText(selection);
        		}
				// Passes true as forceReplace.
				selectionReceiver.setSelection(variableText, true);
        	} else if (CommonZenlevikTypes.STATEMENTBLOCK.equals(selectionReceiver.getZenlevikElementType())){
        		StatementBlock statementBlock = VariableFactory.eINSTANCE.createStatementBlock();
    			statementBlock.setText(selection);
    			selectionReceiver.setSelection(statementBlock, true);
        	}

        }
	}

	public void setExpressionContextProvider(ExpressionEditorContextProvider expressionContextProvider){
		this.expressionContextProvider = expressionContextProvider;
	}
	
}
