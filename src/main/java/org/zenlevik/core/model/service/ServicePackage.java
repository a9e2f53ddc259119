package org.zenlevik.core.model.service;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.zenlevik.core.model.impl.ZenlevikEPackage;

/**
 * The EMF package of services, operations and exceptions (/model/service.ecore).
 */
public class ServicePackage extends ZenlevikEPackage {

	public static final ServicePackage eINSTANCE = new ServicePackage();

	private ServicePackage() {
		super("service.ecore"); //$NON-NLS-1$
	}

	public EClass getService() {
		return eClass("Service"); //$NON-NLS-1$
	}

	public EReference getService_Variables() {
		return reference("Service", 0); //$NON-NLS-1$
	}

	public EClass getOperation() {
		return eClass("Operation"); //$NON-NLS-1$
	}

	public EAttribute getOperation_Api() {
		EClass operation = getOperation();
		return (EAttribute) operation.getEStructuralFeatures().get(operation.getEStructuralFeatures().size() - 1);
	}

	public EClass getException() {
		return eClass("Exception"); //$NON-NLS-1$
	}
}
