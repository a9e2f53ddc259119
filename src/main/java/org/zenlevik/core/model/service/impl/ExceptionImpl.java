package org.zenlevik.core.model.service.impl;

import org.zenlevik.core.model.impl.CoreImpl;
import org.zenlevik.core.model.service.Exception;
import org.zenlevik.core.model.service.ServicePackage;

/**
 * An exception.
 */
public class ExceptionImpl extends CoreImpl implements Exception {

	public ExceptionImpl() {
		super(ServicePackage.eINSTANCE.getException());
	}
}
