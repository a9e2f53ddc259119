package org.zenlevik.core.model.service.impl;

import org.eclipse.emf.ecore.EClass;
import org.zenlevik.core.model.Container;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.bean.impl.MethodImpl;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.service.Operation;
import org.zenlevik.core.model.service.ServicePackage;

/**
 * An operation: a method owning a folder, inside the folder of its service or web controller.
 */
public class OperationImpl extends MethodImpl implements Operation {

	public OperationImpl() {
		this(ServicePackage.eINSTANCE.getOperation());
	}

	protected OperationImpl(EClass eClass) {
		super(eClass);
	}

	public void setApi(boolean api) {
		eSet(ServicePackage.eINSTANCE.getOperation_Api(), api);
	}

	public Core getIndexedParent() throws PersistenceException {
		return load((ICoreReference) getReference().getIndexedParent());
	}

	public Container getParent() throws PersistenceException {
		ICoreReference parent = getReference().getParent();
		return parent == null ? null : (Container) load(parent);
	}
}
