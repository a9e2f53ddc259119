package org.zenlevik.core.model.bean;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.zenlevik.core.model.impl.ZenlevikEPackage;

/**
 * The EMF package of beans, their properties and methods (/model/bean.ecore). Feature ids: Property
 * 0 name, 1 description; Method (a core) 6 inputs ... 10 implementation.
 */
public class BeanPackage extends ZenlevikEPackage {

	public static final BeanPackage eINSTANCE = new BeanPackage();

	private BeanPackage() {
		super("bean.ecore"); //$NON-NLS-1$
	}

	public EClass getProperty() {
		return eClass("Property"); //$NON-NLS-1$
	}

	public EClass getMethod() {
		return eClass("Method"); //$NON-NLS-1$
	}

	public EClass getTextualMethodImplementation() {
		return eClass("TextualMethodImplementation"); //$NON-NLS-1$
	}

	public EReference getMethod_Inputs() {
		return reference("Method", 0); //$NON-NLS-1$
	}

	public EReference getMethod_Outputs() {
		return reference("Method", 1); //$NON-NLS-1$
	}

	public EReference getMethod_ThrowsList() {
		return reference("Method", 2); //$NON-NLS-1$
	}

	public EAttribute getProperty_Name() {
		return attribute("Property", 0); //$NON-NLS-1$
	}

	public EAttribute getProperty_Description() {
		return attribute("Property", 1); //$NON-NLS-1$
	}

	public EAttribute getProperty_Collection() {
		return attribute("Property", 2); //$NON-NLS-1$
	}

	public EAttribute getProperty_CollectionType() {
		return attribute("Property", 3); //$NON-NLS-1$
	}

	public EReference getProperty_InitialValue() {
		return reference("Property", 4); //$NON-NLS-1$
	}
}
