package org.zenlevik.core.model.persistence;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.URIHandlerImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.impl.ZenlevikEPackage;

/**
 * Loads, saves and indexes the models: one XMI resource per core. The URI of an element is the URI of its
 * file with EMF's path fragment ("/" for the core, "//@fields.0" for an element in it), so that the
 * URIs of an element's descendants begin with its own; references to other files are saved as absolute
 * platform URIs. The name of a core is the one its place gives (file, container folder or project
 * name): a core loaded from a renamed file or folder takes that name.
 * <p>
 * A load goes into the given resource set, else into the set of the running session
 * ({@link #startSession()}), else into the shared set when {@link #setSharedResourceSet(boolean)} is on,
 * else into a new set, so that without a session or shared set each load gives fresh objects. A session
 * and a shared set belong to the thread that began them (a refactoring, a batch job): a resource set is
 * not safe for loads from several threads at once, and other threads are not to see a session's changes.
 * <p>
 * Within a session {@link #update(Core)} only indexes the core; its file is written when the session
 * is committed, and left as it was when the session is rolled back.
 */
public class PersistenceProvider {

	/** Creates the XMI resources of the models. */
	private static final Resource.Factory FACTORY = new XMIResourceFactoryImpl() {
		@Override
		public Resource createResource(URI uri) {
			XMIResourceImpl resource = new XMIResourceImpl(uri) {
				@Override
				public void doLoad(InputStream inputStream, Map<?, ?> options) throws IOException {
					super.doLoad(inputStream, options);
					IReference key = ReferenceAdapterUtils.getKey(getURI());
					String name = key instanceof ICoreReference ? ((ICoreReference) key).getName() : null;
					if (name != null && !getContents().isEmpty() && getContents().get(0) instanceof Core
							&& !name.equals(((Core) getContents().get(0)).getName())) {
						((Core) getContents().get(0)).setName(name);
					}
				}
			};
			resource.setEncoding("UTF-8"); //$NON-NLS-1$
			resource.getDefaultSaveOptions().put(XMLResource.OPTION_URI_HANDLER, new URIHandlerImpl() {
				@Override
				public URI deresolve(URI uri) {
					return uri;
				}
			});
			return resource;
		}
	};

	static {
		ZenlevikEPackage.registerPackages();
	}

	private final SearchProvider searchProvider = new SearchProvider(this);

	private final ThreadLocal<ResourceSet> sessionResourceSet = new ThreadLocal<ResourceSet>();

	/** The resources updated in the thread's running session, written when it is committed. */
	private final ThreadLocal<Set<Resource>> sessionUpdates = ThreadLocal.withInitial(LinkedHashSet::new);

	private final ThreadLocal<Boolean> shared = new ThreadLocal<Boolean>();

	private final ThreadLocal<ResourceSet> sharedResourceSet = new ThreadLocal<ResourceSet>();

	/**
	 * @return a new resource set able to load the models
	 */
	public static ResourceSet createResourceSet() {
		return configure(new ResourceSetImpl());
	}

	/**
	 * Lets the resource set load and create model resources.
	 */
	public static ResourceSet configure(ResourceSet resourceSet) {
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(Resource.Factory.Registry.DEFAULT_EXTENSION,
				FACTORY);
		return resourceSet;
	}

	/**
	 * @return the set that loads go to when no set is given
	 */
	ResourceSet getResourceSet() {
		if (sessionResourceSet.get() != null) {
			return sessionResourceSet.get();
		}
		if (isSharedResourceSet()) {
			if (sharedResourceSet.get() == null) {
				sharedResourceSet.set(createResourceSet());
			}
			return sharedResourceSet.get();
		}
		return createResourceSet();
	}

	/**
	 * @return the root object (the core) of the file holding the referenced element
	 */
	public EObject load(IReference key) throws PersistenceException {
		return load(key, getResourceSet());
	}

	/**
	 * @return the root object (the core) of the file holding the referenced element, loaded in the given
	 *         resource set (or found there when it is loaded already)
	 */
	public EObject load(IReference reference, ResourceSet resourceSet) throws PersistenceException {
		if (reference == null) {
			throw new PersistenceException("No model to load"); //$NON-NLS-1$
		}
		ICoreReference key = reference.getContainingCore();
		if (key.isFolder()) {
			return key.dereference();
		}
		configure(resourceSet);
		URI uri = (URI) key.getAdapter(URI.class);
		try {
			Resource resource = resourceSet.getResource(uri, true);
			if (resource.getContents().isEmpty()) {
				throw new PersistenceException("The model file is empty: " + uri); //$NON-NLS-1$
			}
			return resource.getContents().get(0);
		} catch (RuntimeException e) {
			throw new PersistenceException("Could not load " + uri, e); //$NON-NLS-1$
		}
	}

	/**
	 * Stores a new core in a new resource at the URI (in the given set, else the set of
	 * {@link #getResourceSet()}), saves and indexes it.
	 */
	public Core create(Core core, URI uri, ResourceSet resourceSet) throws PersistenceException {
		ResourceSet set = configure(resourceSet != null ? resourceSet : getResourceSet());
		Resource resource = set.getResource(uri, false);
		if (resource == null) {
			resource = set.createResource(uri);
		}
		resource.getContents().clear();
		resource.getContents().add(core);
		update(core);
		return core;
	}

	/**
	 * Saves the core to its file (when the session is committed, in a session) and updates the index.
	 */
	public void update(Core core) throws PersistenceException {
		Resource resource = core.eResource();
		if (resource == null) {
			throw new PersistenceException("The model " + core.getName() + " has no file"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (sessionResourceSet.get() != null) {
			sessionUpdates.get().add(resource);
		} else {
			save(resource);
		}
		index(core);
	}

	private static void save(Resource resource) throws PersistenceException {
		try {
			resource.save(null);
		} catch (IOException e) {
			throw new PersistenceException("Could not save " + resource.getURI(), e); //$NON-NLS-1$
		}
	}

	/**
	 * Records the core, as it is in memory, in the search index.
	 */
	public void index(Core core) {
		searchProvider.index(core);
	}

	public SearchProvider getSearchProvider() {
		return searchProvider;
	}

	/**
	 * Starts a session: until it ends, the calling thread's loads share one resource set, so that every
	 * reference gives the same objects.
	 */
	public void startSession() {
		sessionResourceSet.set(createResourceSet());
	}

	/**
	 * Ends the session, writing the files of the cores it updated.
	 */
	public void commitSession() throws PersistenceException {
		List<Resource> updates = new ArrayList<Resource>(sessionUpdates.get());
		sessionResourceSet.remove();
		sessionUpdates.remove();
		for (Resource resource : updates) {
			save(resource);
			if (!resource.getContents().isEmpty() && resource.getContents().get(0) instanceof Core) {
				index((Core) resource.getContents().get(0));
			}
		}
	}

	/**
	 * Ends the session, dropping what it loaded and updated: the files stay as they were, and the
	 * index reads them again.
	 */
	public void rollbackSession() {
		for (Resource resource : sessionUpdates.get()) {
			searchProvider.forget(ReferenceAdapterUtils.getKey(resource.getURI()));
		}
		sessionUpdates.remove();
		if (sessionResourceSet.get() != null) {
			for (Resource resource : new ArrayList<Resource>(sessionResourceSet.get().getResources())) {
				resource.unload();
			}
		}
		sessionResourceSet.remove();
	}

	/**
	 * Turns the shared resource set on or off for the calling thread; while on, its loads outside a
	 * session share one set.
	 */
	public void setSharedResourceSet(boolean shared) {
		this.shared.set(shared);
	}

	/**
	 * @return true while the shared resource set is on for the calling thread
	 */
	public boolean isSharedResourceSet() {
		return Boolean.TRUE.equals(shared.get());
	}

	/**
	 * Unloads and drops the calling thread's shared resource set.
	 */
	public void clearSharedResourceSet() {
		if (sharedResourceSet.get() != null) {
			for (Resource resource : new ArrayList<Resource>(sharedResourceSet.get().getResources())) {
				resource.unload();
			}
		}
		sharedResourceSet.remove();
	}

	/**
	 * Turns the caching of the search index's workspace check on or off for the calling thread: while
	 * on, the workspace is checked for changed model files once only.
	 */
	public void setThreadLocalQueryCaching(boolean caching) {
		searchProvider.setCaching(caching);
	}
}
