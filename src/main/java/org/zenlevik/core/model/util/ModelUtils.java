package org.zenlevik.core.model.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EStructuralFeature.Setting;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.zenlevik.core.ZenlevikCorePlugin;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.extension.CoreExtension;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.persistence.PersistenceProvider;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.util.ModelsFolderUtils;

/**
 * Helpers on model objects, their URIs and references, and their editing domains.
 */
public class ModelUtils {

	/** The modification flag asking for the referrers of a changed model to be validated again. */
	public static final QualifiedName REVALIDATE_REFERRERS_FLAG = new QualifiedName(ZenlevikCorePlugin.PLUGIN_ID,
			"revalidateReferrers"); //$NON-NLS-1$

	/**
	 * @return true when the element at the second URI is the one at the first or lies inside it (same
	 *         file, and its path fragment begins with the first's)
	 */
	public static boolean contains(URI container, URI element) {
		if (!container.trimFragment().equals(element.trimFragment())) {
			return false;
		}
		String outer = container.fragment();
		String inner = element.fragment();
		if (outer == null || outer.equals(inner)) {
			return true;
		}
		return inner != null && inner.startsWith(outer.endsWith("/") ? outer : outer + "/"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return true when the second reference addresses the first's element or one inside it
	 */
	public static boolean contains(IReference container, IReference element) {
		return contains((URI) container.getAdapter(URI.class), (URI) element.getAdapter(URI.class));
	}

	public static boolean containsZenlevikModels(IProject project) {
		return ModelsFolderUtils.hasModelsFolder(project);
	}

	/**
	 * @return a new transactional editing domain whose resource set loads the models
	 */
	public static EditingDomain createEditingDomain() {
		TransactionalEditingDomain domain = new TransactionalEditingDomain(
				new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE));
		PersistenceProvider.configure(domain.getResourceSet());
		return domain;
	}

	/**
	 * Unloads the domain's resources and disposes its adapter factory.
	 */
	public static void destroyEditingDomain(EditingDomain domain) {
		for (Resource resource : new ArrayList<Resource>(domain.getResourceSet().getResources())) {
			resource.unload();
		}
		domain.getResourceSet().getResources().clear();
		if (domain instanceof AdapterFactoryEditingDomain
				&& ((AdapterFactoryEditingDomain) domain).getAdapterFactory() instanceof ComposedAdapterFactory) {
			((ComposedAdapterFactory) ((AdapterFactoryEditingDomain) domain).getAdapterFactory()).dispose();
		}
	}

	/**
	 * @return prefix followed by the lowest number from 1 that no element of the list has as its name
	 */
	public static String generateUniqueID(String prefix, List<? extends EObject> elements) {
		Set<Object> names = new HashSet<Object>();
		for (EObject element : elements) {
			EStructuralFeature name = element.eClass().getEStructuralFeature("name"); //$NON-NLS-1$
			if (name != null) {
				names.add(element.eGet(name));
			}
		}
		int i = 1;
		while (names.contains(prefix + i)) {
			i++;
		}
		return prefix + i;
	}

	/**
	 * @return the settings of the consumer core and its elements that refer to the provider or to an element
	 *         or core below it (proxies are not resolved)
	 */
	public static Collection<Setting> getConsumersOfProviderOrDescendantsInCore(IReference provider, Core consumer) {
		List<Setting> settings = new ArrayList<Setting>();
		for (TreeIterator<EObject> it = EcoreUtil.<EObject>getAllContents(java.util.Collections.singleton(consumer), true); it.hasNext();) {
			EObject element = it.next();
			for (EReference reference : element.eClass().getEAllReferences()) {
				if (reference.isContainment() || reference.isContainer() || reference.isTransient()
						|| reference.isDerived()) {
					continue;
				}
				Object value = element.eGet(reference, false);
				Collection<?> values = reference.isMany() ? (Collection<?>) value : java.util.Collections.singleton(value);
				for (Object target : values) {
					if (target instanceof EObject && refersTo(provider, (EObject) target)) {
						settings.add(((InternalEObject) element).eSetting(reference));
						break;
					}
				}
			}
		}
		return settings;
	}

	private static boolean refersTo(IReference provider, EObject target) {
		URI uri = target.eIsProxy() ? ((InternalEObject) target).eProxyURI() : EcoreUtil.getURI(target);
		IReference targetRef = ReferenceAdapterUtils.getKey(uri);
		return targetRef != null && provider.isAncestor(targetRef);
	}

	public static Core getExtendedCore(CoreExtension extension) {
		return extension.getExtendedCore();
	}

	/**
	 * @param object an IProject, an IReference or a model element
	 * @return the model project of the object's Eclipse project, or null when it has none
	 */
	public static Project getProject(Object object) {
		IProject project = null;
		if (object instanceof IProject) {
			project = (IProject) object;
		} else if (object instanceof IReference) {
			project = ((IReference) object).getIProject();
		} else if (object instanceof IZenlevikElement) {
			project = ((IZenlevikElement) object).getRootCore().getReference().getIProject();
		}
		ICoreReference ref = getProjectReference(project);
		if (ref == null || !ref.resourceExists()) {
			return null;
		}
		try {
			return (Project) ref.dereference();
		} catch (PersistenceException e) {
			ZenlevikCorePlugin.logError(e);
			return null;
		}
	}

	/**
	 * @return the reference of the model project of the Eclipse project, or null when it has no models
	 */
	public static ICoreReference getProjectReference(IProject project) {
		return project == null ? null : ReferenceAdapterUtils.getKey(project);
	}

	/**
	 * @return the display path of the element's reference
	 */
	public static String getReferenceDisplayPath(EObject element) {
		return ((IZenlevikElement) element).getReference().getDisplayPath();
	}

	/**
	 * @return true when a class contained (at any depth) in the consumer class, or the class itself, has
	 *         a non-containment reference that can hold a provider-class object
	 */
	public static boolean hasNonContainmentReferences(EClass consumer, EClass provider) {
		return hasNonContainmentReferences(consumer, provider, new HashSet<EClass>());
	}

	private static boolean hasNonContainmentReferences(EClass consumer, EClass provider, Set<EClass> visited) {
		if (!visited.add(consumer)) {
			return false;
		}
		for (EReference reference : consumer.getEAllReferences()) {
			if (reference.isContainment()) {
				if (hasNonContainmentReferences(reference.getEReferenceType(), provider, visited)) {
					return true;
				}
			} else if (!reference.isContainer() && reference.getEReferenceType().isSuperTypeOf(provider)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return true for a public "getX" method without parameters that returns something
	 */
	public static boolean isGetter(java.lang.reflect.Method method) {
		return method.getName().startsWith("get") && method.getName().length() > 3 //$NON-NLS-1$
				&& method.getParameterTypes().length == 0 && method.getReturnType() != void.class
				&& java.lang.reflect.Modifier.isPublic(method.getModifiers());
	}

	/**
	 * @return true when the reference addresses a core
	 */
	public static boolean isModelObject(ICoreReference reference) {
		return reference != null && reference.getType() != null && reference.getType().getDescriptor() != null
				&& reference.getType().getDescriptor().isCore();
	}

	public static boolean isPersisted(CoreExtension extension) {
		return extension.isPersisted();
	}

	public static boolean isProjectReference(ICoreReference reference) {
		return reference.getType() == CommonZenlevikTypes.PROJECT;
	}

	/**
	 * @return true when both are null, or both address the same element (by URI, proxies included; by
	 *         identity for objects in no file)
	 */
	public static boolean representSameObject(Object first, Object second) {
		if (first == second) {
			return true;
		}
		if (!(first instanceof EObject) || !(second instanceof EObject)) {
			return false;
		}
		URI firstURI = uri((EObject) first);
		return firstURI != null && firstURI.equals(uri((EObject) second));
	}

	private static URI uri(EObject object) {
		if (object.eIsProxy()) {
			return ((InternalEObject) object).eProxyURI();
		}
		return object.eResource() == null ? null : EcoreUtil.getURI(object);
	}
}
