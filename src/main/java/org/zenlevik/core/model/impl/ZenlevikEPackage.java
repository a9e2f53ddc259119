package org.zenlevik.core.model.impl;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.EcoreResourceFactoryImpl;

/**
 * The base of the EMF packages of the model. How a package of the model is made:
 * <ul>
 * <li>The EPackage is described by one .ecore file shipped in the bundle under {@code /model/} (read from
 * the class path, which is the bundle in OSGi). Its nsURI is {@link #NS_URI_PREFIX} followed by the Java
 * package of the package class, dots replaced by slashes ({@link #nsURI(String)}); a reference to a
 * classifier of another package is written with that nsURI, e.g.
 * {@code eSuperTypes="http://www.zenlevik.org/org/zenlevik/core/model#//Core"}, and resolves through the
 * package registry. The order of the features in the file gives the feature ids (supertypes first).</li>
 * <li>The package class {@code <javapackage>.<Name>Package} (e.g. {@code data.DataPackage}) extends this
 * class, holds {@code public static final <Name>Package eINSTANCE = new <Name>Package();}, calls
 * {@code super("data.ecore")}, and offers the typed getters of its classifiers and features (e.g.
 * {@code getDataType()}, {@code getDataType_Fields()}) through {@link #eClass(String)},
 * {@link #attribute(String, int)} and {@link #reference(String, int)}, where the int is the index of the
 * feature among the class's own features. It may hold a {@code Literals} interface.</li>
 * <li>Each EClass {@code X} has the interface {@code <javapackage>.X} (only the members its callers use)
 * and the class {@code <javapackage>.impl.XImpl} extending {@link ZenlevikElementImpl} (or the Impl of
 * its first supertype). XImpl has a public no-argument constructor passing {@code eINSTANCE.getX()} to a
 * protected constructor taking the EClass, which its subclasses use; its typed getters and setters go
 * through {@code eGet/eSet}. The package's factory ({@link ZenlevikEFactory}) creates XImpl objects, so
 * loaded XMI gives back the typed objects.</li>
 * <li>Each EEnum {@code E} is the Java enum {@code <javapackage>.E} implementing {@link Enumerator}, with
 * the same literals in the same order (its {@code toString()} gives the literal); attribute values are
 * the Java enum constants.</li>
 * <li>The Java package is listed in {@link #PACKAGES}, so that its nsURI is known to the package registry
 * before anything is loaded ({@link #registerPackages()}).</li>
 * </ul>
 */
public abstract class ZenlevikEPackage extends EPackageImpl {

	public static final String NS_URI_PREFIX = "http://www.zenlevik.org/"; //$NON-NLS-1$

	/** The Java packages holding an EMF package of the model. */
	private static final String[] PACKAGES = { "org.zenlevik.core.model", "org.zenlevik.core.model.bean", //$NON-NLS-1$ //$NON-NLS-2$
			"org.zenlevik.core.model.data", "org.zenlevik.core.model.type", "org.zenlevik.core.model.variable", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"org.zenlevik.core.model.web", "org.zenlevik.core.model.web.event", "org.zenlevik.core.model.service", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"org.zenlevik.core.model.service.zenlevik", "org.zenlevik.core.model.action", //$NON-NLS-1$ //$NON-NLS-2$
			"org.zenlevik.core.model.action.step", "org.zenlevik.core.model.extension", //$NON-NLS-1$ //$NON-NLS-2$
			"org.zenlevik.core.generation", "org.zenlevik.integration.java.generation.specs" }; //$NON-NLS-1$

	static {
		registerPackages();
	}

	/**
	 * Loads the package from {@code /model/<ecoreFile>}, takes over its classifiers and registers itself.
	 */
	protected ZenlevikEPackage(String ecoreFile) {
		String javaPackage = getClass().getPackage().getName();
		setNsURI(nsURI(javaPackage));
		setName(javaPackage.substring(javaPackage.lastIndexOf('.') + 1));
		setNsPrefix(getName());
		setEFactoryInstance(new ZenlevikEFactory());
		Resource resource = new EcoreResourceFactoryImpl().createResource(URI.createURI(getNsURI()));
		try (InputStream in = ZenlevikEPackage.class.getResourceAsStream("/model/" + ecoreFile)) { //$NON-NLS-1$
			resource.load(in, null);
		} catch (IOException e) {
			throw new IllegalStateException(ecoreFile, e);
		}
		EPackage loaded = (EPackage) resource.getContents().get(0);
		getEClassifiers().addAll(loaded.getEClassifiers());
		resource.getContents().set(0, this);
		for (EClassifier classifier : getEClassifiers()) {
			if (classifier instanceof EEnum) {
				setEnumInstances((EEnum) classifier, javaPackage);
			} else if (classifier instanceof EClass) {
				setInstanceClass((EClass) classifier);
			}
		}
		EPackage.Registry.INSTANCE.put(getNsURI(), this);
	}

	/** @return the nsURI of the EMF package of the given Java package */
	public static String nsURI(String javaPackage) {
		return NS_URI_PREFIX + javaPackage.replace('.', '/');
	}

	/**
	 * Makes the packages of the model known to the global package registry (lazily: a package is made
	 * when it is first asked for). Called when this class is loaded.
	 */
	public static synchronized void registerPackages() {
		for (final String javaPackage : PACKAGES) {
			final String nsURI = nsURI(javaPackage);
			if (!EPackage.Registry.INSTANCE.containsKey(nsURI)) {
				EPackage.Registry.INSTANCE.put(nsURI, new EPackage.Descriptor() {
					public EPackage getEPackage() {
						return getPackage(javaPackage);
					}

					public org.eclipse.emf.ecore.EFactory getEFactory() {
						return getEPackage().getEFactoryInstance();
					}
				});
			}
		}
	}

	/**
	 * @return the EMF package of the given Java package (its {@code <Name>Package.eINSTANCE}), or null
	 *         when the Java package holds none
	 */
	public static EPackage getPackage(String javaPackage) {
		String name = javaPackage.substring(javaPackage.lastIndexOf('.') + 1);
		try {
			Class<?> packageClass = Class.forName(javaPackage + '.' + Character.toUpperCase(name.charAt(0))
					+ name.substring(1) + "Package"); //$NON-NLS-1$
			return (EPackage) packageClass.getField("eINSTANCE").get(null); //$NON-NLS-1$
		} catch (ClassNotFoundException e) {
			return null;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(javaPackage, e);
		}
	}

	/** @return the EClass of the given model interface, or null */
	public static EClass getEClass(Class<?> type) {
		EPackage ePackage = getPackage(type.getPackage().getName());
		return ePackage == null ? null : (EClass) ePackage.getEClassifier(type.getSimpleName());
	}

	/** Creates an element of the given model interface through its package's factory. */
	public static <T> T create(Class<T> type) {
		EClass eClass = getEClass(type);
		return type.cast(eClass.getEPackage().getEFactoryInstance().create(eClass));
	}

	/** @return the qualified name of the Java interface of an EClass of the model */
	public static String getInterfaceName(EClass eClass) {
		String nsURI = eClass.getEPackage().getNsURI();
		return nsURI.substring(NS_URI_PREFIX.length()).replace('/', '.') + '.' + eClass.getName();
	}

	/**
	 * Gives the EClass its Java interface, so that its many-valued references are typed EObject lists
	 * (e.g. {@link org.eclipse.emf.ecore.util.EObjectResolvingEList}) as in generated code, not dynamic ones.
	 */
	private static void setInstanceClass(EClass eClass) {
		try {
			eClass.setInstanceClass(Class.forName(getInterfaceName(eClass), false, ZenlevikEPackage.class.getClassLoader()));
		} catch (ClassNotFoundException e) {
			// no interface: the class stays dynamic
		}
	}

	private static void setEnumInstances(EEnum eEnum, String javaPackage) {
		Class<?> enumClass;
		try {
			enumClass = Class.forName(javaPackage + '.' + eEnum.getName());
		} catch (ClassNotFoundException e) {
			return;
		}
		eEnum.setInstanceClass(enumClass);
		for (Object constant : enumClass.getEnumConstants()) {
			Enumerator enumerator = (Enumerator) constant;
			EEnumLiteral literal = eEnum.getEEnumLiteral(enumerator.getName());
			literal.setInstance(enumerator);
		}
	}

	/** @return the EClass of the given name */
	protected EClass eClass(String name) {
		return (EClass) getEClassifier(name);
	}

	/** @return the index-th own feature of the given class */
	protected EStructuralFeature feature(String className, int index) {
		return eClass(className).getEStructuralFeatures().get(index);
	}

	/** @return the index-th own feature of the given class, an attribute */
	protected EAttribute attribute(String className, int index) {
		return (EAttribute) feature(className, index);
	}

	/** @return the index-th own feature of the given class, a reference */
	protected EReference reference(String className, int index) {
		return (EReference) feature(className, index);
	}

}
