package org.zenlevik.core.ui.formatter;

import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.variable.VariablePath;

/**
 * Renders a variable path as its display string, wrapped as ${text} when the flag is set; e.g.
 * "a.b" becomes "${a.b}".
 */
public class VariableFormatter implements ZenlevikElementFormatter {

	public static final String ZENLEVIK_PATH_START = "${";
	public static final String ZENLEVIK_PATH_END = "}";
	
	public static final VariableFormatter DEFAULT_INSTANCE = new VariableFormatter();
	
	/*
	 * wrapFlag 
	 * yes: zenlevik path startwith ${ and ends with }
	 * no: no ${ } wrapping
	 */
	private boolean wrapFlag;
	
	public VariableFormatter(){
		this(true);
	}
	
	public VariableFormatter(boolean wrapFlag){
		this.wrapFlag = wrapFlag;
	}
	
	@Override
	public String format(IZenlevikElement element) {
		// if element is not a variable path then return empty string
		if (!(element instanceof VariablePath)) {
			// Non-path elements give empty text rather than null.
			return "";
		}
		
		VariablePath variablePath = (VariablePath) element;
		
		return formatText(variablePath.getDisplayString());
	}

	/**
	 * Applies no check for text that is already wrapped, so "${x}" becomes "${${x}}".
	 */
	public String formatText(String text){
		String formattedText=text;
		if(wrapFlag) //wrap the text with ${ }
			formattedText = ZENLEVIK_PATH_START +text +ZENLEVIK_PATH_END;
	
		return formattedText;
	}
	
	public boolean isWrapFlag() {
		return wrapFlag;
	}
}
