package org.zenlevik.core.model.type;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.zenlevik.core.model.impl.ZenlevikEPackage;

/**
 * The EMF package of the types of properties (/model/type.ecore).
 */
public class TypePackage extends ZenlevikEPackage {

	public static final TypePackage eINSTANCE = new TypePackage();

	private TypePackage() {
		super("type.ecore"); //$NON-NLS-1$
	}

	public EClass getPrimitiveDataType() {
		return eClass("PrimitiveDataType"); //$NON-NLS-1$
	}

	public EClass getBeanType() {
		return eClass("BeanType"); //$NON-NLS-1$
	}

	public EClass getComplexDataType() {
		return eClass("ComplexDataType"); //$NON-NLS-1$
	}

	public EClass getPropertyTypeInitializer() {
		return eClass("PropertyTypeInitializer"); //$NON-NLS-1$
	}

	public EAttribute getTypeProxy_ProxyURI() {
		return attribute("TypeProxy", 0); //$NON-NLS-1$
	}
}
