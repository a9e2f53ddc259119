/*
 * Concatenates, in the order they were added, the outputs of every registered formatter for the
 * same element; a null element or an empty list yields an empty string.
 */
package org.zenlevik.core.ui.formatter;

import java.util.ArrayList;

import org.zenlevik.core.model.IZenlevikElement;

public class SequentialStackedFormatter implements ZenlevikElementFormatter {

	private ArrayList<ZenlevikElementFormatter> formatters = new ArrayList<ZenlevikElementFormatter>();
	
	public void addFormatter(ZenlevikElementFormatter formatter) {
		formatters.add(formatter);
	}
	
	@Override
	public String format(IZenlevikElement element) {
		StringBuffer formattedText = new StringBuffer();
		
		if(element!=null){
			for (ZenlevikElementFormatter formatter : formatters) {
				// A formatter that returns null adds the literal text "null" here.
				formattedText.append(formatter.format(element));
			}
		}
		
		return formattedText.toString();
	}
	
}
