package org.zenlevik.eclipse.emf;

import org.eclipse.emf.ecore.EObject;

/**
 * Anything that can hand out the model object it shows or edits (a form page, a composite, a cell
 * editor), so that contributed link providers can act on that object.
 */
public interface ModelProvider
{
	/**
	 * @return the model object of this provider, or null when it has none yet
	 */
	EObject getModel();
}
