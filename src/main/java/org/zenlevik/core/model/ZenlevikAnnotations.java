package org.zenlevik.core.model;

import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * The design-time annotations of the model's features: details of the EAnnotation with source
 * {@link #DESIGN_TIME_SOURCE} in the .ecore files.
 */
public enum ZenlevikAnnotations {
	/** A change of the feature is made through a rename refactoring. */
	REFACTORING_ATTRIBUTE("refactoring"), //$NON-NLS-1$
	/** A change of the feature asks for the elements that refer to the owner to be validated again. */
	REFERRER_VALIDATION_TRIGGER_ATTRIBUTE("referrerValidationTrigger"); //$NON-NLS-1$

	public static final String DESIGN_TIME_SOURCE = "http://www.zenlevik.org/designtime"; //$NON-NLS-1$

	private final String key;

	private ZenlevikAnnotations(String key) {
		this.key = key;
	}

	/** @return true when the element carries this annotation with the value "true" */
	public boolean getDesignTimeBooleanValue(EModelElement element) {
		return element != null && Boolean.parseBoolean(EcoreUtil.getAnnotation(element, DESIGN_TIME_SOURCE, key));
	}
}
