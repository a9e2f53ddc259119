package org.zenlevik.core.model.service.impl;

import org.zenlevik.core.model.service.Service;
import org.zenlevik.core.model.service.ServicePackage;

/**
 * A service.
 */
public class ServiceImpl extends BeanContainerImpl implements Service {

	public ServiceImpl() {
		super(ServicePackage.eINSTANCE.getService());
	}
}
