package org.zenlevik.core.ui.formatter;

import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.variable.VariableText;

/**
 *  This formatter wraps the text of a VariableText in ${ }
 *  unless it is wrapped already
 */
public class VariableTextWrappingFormatter extends VariableFormatter{

	public VariableTextWrappingFormatter(){
		super(true);
	}
	
	
	@Override
	public String format(IZenlevikElement element) {
		// if element is not a variable text then return empty string
		if (!(element instanceof VariableText)) {
			return "";
		}
		
		VariableText variableText = (VariableText) element;
		
		// getText must not be null, since formatText trims it.
		String formattedText = formatText(variableText.getText());
		
		return formattedText;
	}
	
	
	@Override
	public String formatText(String text){
		
		// Blank or empty text is returned as is, without braces.
		if(text.trim().length()>0) {		
			// Each delimiter is added only if missing, so "${a" becomes "${a}" and "a}" becomes
			// "${a}".
			if(!text.startsWith(VariableFormatter.ZENLEVIK_PATH_START) ) {
				text = VariableFormatter.ZENLEVIK_PATH_START+text;
			}
			
			if(!text.endsWith(VariableFormatter.ZENLEVIK_PATH_END)){
				text = text+VariableFormatter.ZENLEVIK_PATH_END;
			}
		}
		
		return text;
	}
}
