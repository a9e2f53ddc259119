package org.zenlevik.core.model.persistence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.zenlevik.core.ZenlevikCorePlugin;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.registry.ZenlevikType;

/**
 * The search index of the models of the workspace: per core file its type, name and the elements of
 * other files its elements refer to (by reference, or by a "proxyURI" text). Before a query the index
 * is brought up to date with the model files of the workspace (by modification stamp), unless the
 * calling thread has caching on and has checked already.
 */
public class SearchProvider {

	/** What the index knows of one core file. */
	private static class Entry {
		ZenlevikType type;
		long stamp;
		/** the URI of an element of another file -> the URIs of the elements referring to it */
		final Map<URI, Set<URI>> targets = new HashMap<URI, Set<URI>>();
	}

	private final PersistenceProvider provider;

	private final Map<ICoreReference, Entry> entries = new HashMap<ICoreReference, Entry>();

	private final ThreadLocal<Boolean> caching = new ThreadLocal<Boolean>();

	private final ThreadLocal<Boolean> checked = new ThreadLocal<Boolean>();

	SearchProvider(PersistenceProvider provider) {
		this.provider = provider;
	}

	void setCaching(boolean on) {
		caching.set(on);
		checked.set(false);
	}

	/**
	 * Records the core as it is in memory (nothing for a folder, which has no file).
	 */
	synchronized void index(Core core) {
		if (core.eResource() == null) {
			return;
		}
		ICoreReference ref = core.getReference();
		Entry entry = new Entry();
		entry.type = ref.getType();
		IFile file = ReferenceAdapterUtils.toFile(ref);
		entry.stamp = file.getModificationStamp();
		URI own = core.eResource().getURI();
		for (TreeIterator<EObject> it = EcoreUtil.getAllProperContents(core.eResource(), false); it.hasNext();) {
			EObject element = it.next();
			for (EStructuralFeature feature : element.eClass().getEAllStructuralFeatures()) {
				if (feature.isTransient() || feature.isDerived()) {
					continue;
				}
				if (feature instanceof EAttribute && "proxyURI".equals(feature.getName()) //$NON-NLS-1$
						&& element.eGet(feature) instanceof String) {
					add(entry, own, element, URI.createURI((String) element.eGet(feature)));
				} else if (feature instanceof EReference && !((EReference) feature).isContainment()
						&& !((EReference) feature).isContainer()) {
					Object value = element.eGet(feature, false);
					Collection<?> values = feature.isMany() ? (Collection<?>) value : java.util.Collections.singleton(value);
					for (Object target : values) {
						if (target instanceof EObject) {
							EObject eTarget = (EObject) target;
							add(entry, own, element, eTarget.eIsProxy() ? ((InternalEObject) eTarget).eProxyURI()
									: EcoreUtil.getURI(eTarget));
						}
					}
				}
			}
		}
		entries.put(ref, entry);
	}

	/**
	 * Drops what the index knows of the core file, so that the next query reads it again.
	 */
	synchronized void forget(IReference ref) {
		entries.remove(ref);
	}

	private static void add(Entry entry, URI own, EObject element, URI target) {
		if (target != null && !target.trimFragment().equals(own)) {
			Set<URI> consumers = entry.targets.get(target);
			if (consumers == null) {
				entry.targets.put(target, consumers = new HashSet<URI>());
			}
			consumers.add(EcoreUtil.getURI(element));
		}
	}

	/**
	 * Brings the index up to date with the model files of the open projects.
	 */
	private synchronized void check() {
		if (Boolean.TRUE.equals(caching.get()) && Boolean.TRUE.equals(checked.get())) {
			return;
		}
		Set<ICoreReference> found = new HashSet<ICoreReference>();
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			ICoreReference projectRef = ReferenceAdapterUtils.getKey(project);
			if (projectRef == null || !projectRef.resourceExists()) {
				continue;
			}
			try {
				Set<ICoreReference> refs = new LinkedHashSet<ICoreReference>(projectRef.getChildren(true, null));
				refs.add(projectRef);
				for (ICoreReference ref : refs) {
					IFile file = ReferenceAdapterUtils.toFile(ref);
					if (ref.isFolder() || !file.exists()) {
						continue;
					}
					found.add(ref);
					Entry entry = entries.get(ref);
					if (entry == null || entry.stamp != file.getModificationStamp()) {
						ResourceSet set = PersistenceProvider.createResourceSet();
						try {
							index((Core) provider.load(ref, set));
						} catch (PersistenceException | ClassCastException e) {
							ZenlevikCorePlugin.logError(e);
						} finally {
							for (Resource resource : set.getResources()) {
								resource.unload();
							}
						}
					}
				}
			} catch (PersistenceException e) {
				ZenlevikCorePlugin.logError(e);
			}
		}
		entries.keySet().retainAll(found);
		checked.set(true);
	}

	/**
	 * @return the cores of the type (DATAOBJECT and DATATYPE are one)
	 */
	public List<Core> findByType(ZenlevikType type) {
		return findByNameAndType(null, type);
	}

	/**
	 * @return the cores of the type whose name is the given one (ignoring case); all of the type when
	 *         the name is null
	 */
	public List<Core> findByNameAndType(String name, ZenlevikType type) {
		List<ICoreReference> refs = new ArrayList<ICoreReference>();
		synchronized (this) {
			check();
			for (Map.Entry<ICoreReference, Entry> e : entries.entrySet()) {
				if (e.getValue().type == type && (name == null || name.equalsIgnoreCase(e.getKey().getName()))) {
					refs.add(e.getKey());
				}
			}
		}
		List<Core> cores = new ArrayList<Core>();
		ResourceSet set = provider.getResourceSet();
		for (ICoreReference ref : refs) {
			try {
				cores.add((Core) provider.load(ref, set));
			} catch (PersistenceException e) {
				ZenlevikCorePlugin.logError(e);
			}
		}
		return cores;
	}

	/**
	 * @param descendants also the consumers of the elements and cores below the provider
	 * @return the references of the elements (of other files) that refer to the provider
	 */
	public synchronized Collection<IReference> findConsumers(IReference providerRef, boolean descendants) {
		check();
		Set<IReference> consumers = new LinkedHashSet<IReference>();
		for (Entry entry : entries.values()) {
			for (Map.Entry<URI, Set<URI>> target : entry.targets.entrySet()) {
				IReference targetRef = ReferenceAdapterUtils.getKey(target.getKey());
				boolean match = targetRef != null
						&& (descendants ? providerRef.isAncestor(targetRef) : providerRef.equals(targetRef));
				if (match) {
					for (Iterator<URI> it = target.getValue().iterator(); it.hasNext();) {
						IReference consumer = ReferenceAdapterUtils.getKey(it.next());
						if (consumer != null) {
							consumers.add(consumer);
						}
					}
				}
			}
		}
		return consumers;
	}

	/**
	 * @return the references of the elements that refer to the provider or to anything below it
	 */
	public Collection<IReference> findConsumersOfDescendants(IReference providerRef) {
		return findConsumers(providerRef, true);
	}
}
