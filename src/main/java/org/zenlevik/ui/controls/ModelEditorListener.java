package org.zenlevik.ui.controls;

import org.eclipse.emf.ecore.EObject;

/**
 * Told when a model editor is given the model object it edits.
 */
public interface ModelEditorListener {

	void modelSet(EObject model);
}
