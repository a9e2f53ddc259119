package org.zenlevik.core.model.service.zenlevik;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.zenlevik.core.model.impl.ZenlevikEPackage;

/**
 * The EMF package of the operations implemented by actions (/model/zenlevik.ecore).
 */
public class ZenlevikPackage extends ZenlevikEPackage {

	public static final ZenlevikPackage eINSTANCE = new ZenlevikPackage();

	private ZenlevikPackage() {
		super("zenlevik.ecore"); //$NON-NLS-1$
	}

	public EClass getZenlevikServiceOperation() {
		return eClass("ZenlevikServiceOperation"); //$NON-NLS-1$
	}

	public EReference getZenlevikServiceOperation_EntryPoint() {
		return reference("ZenlevikServiceOperation", 0); //$NON-NLS-1$
	}
}
