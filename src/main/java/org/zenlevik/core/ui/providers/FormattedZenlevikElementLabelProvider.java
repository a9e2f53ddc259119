package org.zenlevik.core.ui.providers;

import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.ui.formatter.ZenlevikElementFormatter;

/**
 * Uses the given formatter for model elements but shows plain strings as they are.
 */
public class FormattedZenlevikElementLabelProvider extends ZenlevikElementLabelProvider {

	private ZenlevikElementFormatter formatter;
	
	public FormattedZenlevikElementLabelProvider(ZenlevikElementFormatter formatter) {
		this.formatter = formatter;
	}

	@Override
	public String getText(Object element) {
		if (element instanceof String) {
			return (String)element;
		}
		
		// Anything other than a String must be an IZenlevikElement, or the cast throws.
		return formatter.format((IZenlevikElement)element);
	}

}
