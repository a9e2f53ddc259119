/*
 * Gathers artifact locations from every provider registered under an extension point, plus a
 * built-in default, and opens the first one that succeeds. The provider list is built once, on
 * first use, and kept in a static field for all later calls. Opening derives the merged, sorted
 * location list, then tries each location in order; a location with children tries its children
 * first, depth first. Failures while opening are logged, and the next location is tried.
 */
package org.zenlevik.designer.ui.generatedartifacts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExtension;
import org.zenlevik.core.ZenlevikCorePlugin;
import org.zenlevik.core.generation.ArtifactLocation;
import org.zenlevik.core.generation.IModelToArtifactProvider;
import org.zenlevik.core.model.IReference;
import org.zenlevik.eclipse.util.ModelExtensionManager;

/**
 * Singleton class which loads {@link IModelToArtifactProvider}s from the
 * extension point
 */
public class GeneratedArtifactsExtension implements IModelToArtifactProvider {

	/**
	 * Orders locations by the string form of their reference, descending. For "a" and "a/b",
	 * compare("a", "a/b") returns "a/b".compareTo("a"), which is positive, so "a/b" comes first. A
	 * reference that extends another as a prefix therefore sorts ahead of it.
	 */
	class SpecificityComparator implements Comparator<ArtifactLocation> {

		public int compare(ArtifactLocation o1, ArtifactLocation o2) {
			return o2.getReference().toString().compareTo(o1.getReference().toString());
		}

	}

	/**
	 * Lazily filled by getProviders and never reset, so providers registered after the first call
	 * are not picked up.
	 */
	private static List<IModelToArtifactProvider> providers;
	private static GeneratedArtifactsExtension instance;

	private GeneratedArtifactsExtension() {
		super();
	}

	public static synchronized GeneratedArtifactsExtension getInstance() {
		if (instance == null) {
			instance = new GeneratedArtifactsExtension();
		}
		return instance;
	}

	/**
	 * Synchronized so that concurrent first calls cannot build the list twice or see it half
	 * filled.
	 */
	private static synchronized List<IModelToArtifactProvider> getProviders() {
		if (providers == null) {
			providers = new ArrayList<IModelToArtifactProvider>();
			IExtension[] extensions = ModelExtensionManager
					.getExtensionDefinitions("org.zenlevik.designer.ui.generatedartifacts.ModelToArtifactProvider");
			for (IExtension extension : extensions) {
				try {
					// An extension that fails to instantiate is logged and skipped. The remaining
					// providers still load.
					providers.add((IModelToArtifactProvider) ModelExtensionManager.getExecutableExtension(extension));
				} catch (CoreException e) {
					ZenlevikCorePlugin.logger().warn(e);
				}
			}
			// The default provider is appended after all extension providers. Because results are
			// sorted afterwards, this position does not decide which location opens first.
			providers.add(new ModelToArtifactProvider());
		}
		return providers;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.zenlevik.core.generation.IModelToArtifactProvider#deriveGeneratedArtifactLocations
	 * (org.zenlevik.core.model.IReference)
	 */
	public List<ArtifactLocation> deriveGeneratedArtifactLocations(IReference model) throws CoreException {
		// Delegates with a null alias, so both overloads share one merging path.
		return deriveGeneratedArtifactLocations(model, null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.zenlevik.core.generation.IModelToArtifactProvider#deriveGeneratedArtifactLocations
	 * (org.zenlevik.core.model.IReference, java.lang.String)
	 */
	public List<ArtifactLocation> deriveGeneratedArtifactLocations(IReference model, String alias)
			throws CoreException {
		List<ArtifactLocation> files = new ArrayList<ArtifactLocation>();

		// Each provider is asked with the model and the alias given here.
		for (IModelToArtifactProvider provider : getProviders()) {
			List<ArtifactLocation> providerFiles = provider.deriveGeneratedArtifactLocations(model, alias);
			// A provider may return null, which is treated the same as returning no locations.
			if (providerFiles != null) {
				files.addAll(providerFiles);
			}
		}

		// sorts by the reference's string form in descending order
		Collections.sort(files, new SpecificityComparator());
		return new ArrayList<ArtifactLocation>(files);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.zenlevik.core.generation.IModelToArtifactProvider#openInEditor(org.zenlevik.core.model.IReference)
	 */
	public boolean openInEditor(IReference model) throws CoreException {
		// Stops at the first location whose open attempt reports true. Returns false if the list
		// is empty or every attempt fails.
		List<ArtifactLocation> list = deriveGeneratedArtifactLocations(model);
		for (ArtifactLocation loc : list) {
			try {
				if (open(loc)) {
					return true;
				}
			} catch (Exception e) {
				// Catching here lets one failing location fall through to the next candidate
				// instead of aborting the loop.
				ZenlevikCorePlugin.logger().warn(e);
			}

		}
		return false;
	}

	private boolean open(ArtifactLocation loc) throws Exception {
		// Children are tried before the location itself, so a nested artifact wins over its
		// parent.
		if (loc.hasChildren()) {
			for (ArtifactLocation child : loc.getChildren()) {
				if (open(child)) {
					return true;
				}
			}
		}

		if (loc.open()) {
			return true;
		}

		return false;
	}
}
