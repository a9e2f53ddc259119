/*
 * Turns a variable path into the bare name of its leaf field, and gives an empty string when the
 * leaf is not a Field or the provider currently yields no element.
 */
package org.zenlevik.core.ui.formatter;

import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.context.IZenlevikElementProvider;
import org.zenlevik.core.model.data.Field;
import org.zenlevik.core.model.variable.VariablePath;

public class FieldSelectionFormatter extends VariableFormatter{

	private IZenlevikElementProvider collectionProvider;

	public FieldSelectionFormatter(IZenlevikElementProvider collectionProvider) {
		super(true);
		this.collectionProvider = collectionProvider;
	}
	
	@Override
	public String format(IZenlevikElement element) {
		
		// The provider is asked on every call, so the same instance gives empty text until the
		// provider holds an element.
		if (!(element instanceof VariablePath) || collectionProvider.getElement() == null)
			return "";
		
		VariablePath varialablePath = (VariablePath) element;
		Object leaf = varialablePath.getLeaf();
		
		String formattedText = "";
		if(leaf != null && leaf instanceof Field){
			formattedText = ((Field)leaf).getName();
		}
		
		return formattedText;
	}
	
	@Override
	public String formatText(String text) {
		 // The constructor passes true as the wrap flag, but this override ignores it and never
		 // adds ${ }, even though isWrapFlag still reports true.
		 return text;
	}
}
