package org.zenlevik.core.model.util;

import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;

/**
 * Runs EMF commands in the editing domain of a provider (e.g. a property section).
 */
public class EMFCommandUtils {

	private final IEditingDomainProvider provider;

	public EMFCommandUtils(IEditingDomainProvider provider) {
		this.provider = provider;
	}

	public EditingDomain getEditingDomain() {
		return provider.getEditingDomain();
	}
}
