/*
 * Table label provider that shows observed attribute values. When a cell's text is blank, it shows
 * a message built from a MessageFormat pattern and the element's reference display path instead.
 */
package org.zenlevik.core.ui.providers;

import java.text.MessageFormat;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.emf.ecore.EObject;
import org.zenlevik.core.model.util.ModelUtils;

/**
 * This class is used in table viewers to handle undefined references
 * 
 */
public class ObservableMapLabelProvider extends org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider {


	private MessageFormat missingReferencePattern;
	
	public ObservableMapLabelProvider(IObservableMap attributeMap, String missingReferencePattern) {
		super(attributeMap);
		
		setMissingReferencePattern(missingReferencePattern);
	}

	public ObservableMapLabelProvider(IObservableMap[] attributeMaps, String missingReferencePattern) {
		super(attributeMaps);
		
		setMissingReferencePattern(missingReferencePattern);
	}

	/**
	 * Parsed into a MessageFormat whose argument {0} receives the element path. For example,
	 * "Missing: {0}" gives "Missing: unknown" for a row that is not an EObject.
	 */
	public void setMissingReferencePattern(String pattern) {
		this.missingReferencePattern = new MessageFormat(pattern);
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		String text = super.getColumnText(element, columnIndex);
		
		// isBlank also treats null and whitespace-only text as missing.
		if (StringUtils.isBlank(text)) {
			String elementPath = "unknown";
			if (element instanceof EObject) {
				elementPath = ModelUtils.getReferenceDisplayPath((EObject)element);
			}
			
			text = missingReferencePattern.format(new Object[] {elementPath});
		}
		
		return text;
	}
	

}
