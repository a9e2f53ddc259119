package org.zenlevik.ui.databinding;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;

/**
 * What table editors need to edit a model: the editing domain whose commands change it and the
 * data binding context of the edits.
 */
public interface EditContext extends IEditingDomainProvider {

	DataBindingContext getDataBindingContext();
}
