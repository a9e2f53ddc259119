package org.zenlevik.core.model.impl;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * The factory of a {@link ZenlevikEPackage}: creates for an EClass {@code X} an object of the class
 * {@code <javapackage>.impl.XImpl} (a plain dynamic object when there is none), and reads enum values
 * as the Java enum constants.
 */
public class ZenlevikEFactory extends EFactoryImpl {

	private final Map<EClass, Class<?>> implClasses = new HashMap<EClass, Class<?>>();

	@Override
	public EObject create(EClass eClass) {
		Class<?> implClass;
		synchronized (implClasses) {
			implClass = implClasses.get(eClass);
			if (implClass == null && !implClasses.containsKey(eClass)) {
				String name = ZenlevikEPackage.getInterfaceName(eClass);
				int dot = name.lastIndexOf('.');
				try {
					implClass = Class.forName(name.substring(0, dot) + ".impl" + name.substring(dot) + "Impl"); //$NON-NLS-1$ //$NON-NLS-2$
				} catch (ClassNotFoundException e) {
					implClass = null;
				}
				implClasses.put(eClass, implClass);
			}
		}
		if (implClass == null) {
			return new DynamicEObjectImpl(eClass);
		}
		try {
			return (EObject) implClass.getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(eClass.getName(), e);
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String value) {
		if (eDataType instanceof EEnum && value != null) {
			EEnumLiteral literal = ((EEnum) eDataType).getEEnumLiteralByLiteral(value);
			if (literal == null) {
				throw new IllegalArgumentException(value);
			}
			return literal.getInstance();
		}
		return super.createFromString(eDataType, value);
	}
}
