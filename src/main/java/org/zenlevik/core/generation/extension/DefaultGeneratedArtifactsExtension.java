package org.zenlevik.core.generation.extension;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.zenlevik.core.ZenlevikCorePlugin;
import org.zenlevik.core.generation.ArtifactLocation;
import org.zenlevik.core.generation.IModelToArtifactProvider;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;

/**
 * Finds the generated artifacts of model elements by asking every provider of a subclass.
 */
public abstract class DefaultGeneratedArtifactsExtension {

	/** @return the providers to ask, in order */
	protected abstract List<IModelToArtifactProvider> getProviders();

	public List<ArtifactLocation> deriveGeneratedArtifactLocations(IReference reference) throws CoreException {
		return deriveGeneratedArtifactLocations(reference, null);
	}

	/**
	 * @return the locations every provider gives for the element and alias (all aliases when null),
	 *         a file that an earlier provider gave already left out
	 */
	public List<ArtifactLocation> deriveGeneratedArtifactLocations(IReference reference, String alias)
			throws CoreException {
		List<ArtifactLocation> locations = new ArrayList<ArtifactLocation>();
		for (IModelToArtifactProvider provider : getProviders()) {
			List<ArtifactLocation> found = provider.deriveGeneratedArtifactLocations(reference, alias);
			for (ArtifactLocation location : found == null ? new ArrayList<ArtifactLocation>() : found) {
				if (locations.stream().noneMatch(l -> l.getFile().equals(location.getFile()))) {
					locations.add(location);
				}
			}
		}
		return locations;
	}

	/** @return the innermost location of the core's primary artifact (e.g. an operation's method), or null */
	public ArtifactLocation derivePrimaryArtifactLocation(ICoreReference reference) throws CoreException {
		List<ArtifactLocation> locations = deriveGeneratedArtifactLocations(reference, "primary"); //$NON-NLS-1$
		return locations.isEmpty() ? null : getDeepestChild(locations.get(0));
	}

	/** Opens the innermost location of the first artifact of the element that opens; @return whether one did */
	public boolean openInEditor(IReference reference) throws CoreException {
		for (ArtifactLocation location : deriveGeneratedArtifactLocations(reference)) {
			try {
				if (getDeepestChild(location).open()) {
					return true;
				}
			} catch (CoreException e) {
				ZenlevikCorePlugin.logger().warn(e);
			}
		}
		return false;
	}

	/** @return the location reached by following the first child down to a leaf */
	public static ArtifactLocation getDeepestChild(ArtifactLocation location) {
		while (location.hasChildren()) {
			location = location.getChildren().get(0);
		}
		return location;
	}
}
