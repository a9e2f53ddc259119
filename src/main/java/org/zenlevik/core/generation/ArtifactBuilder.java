package org.zenlevik.core.generation;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.zenlevik.core.generation.jet.CoreArtifactDefinition;
import org.zenlevik.core.generation.jet.ConfigurableGenerationContext;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;

/**
 * Works out the files generated for cores. A core of a type without artifact definitions of its
 * own (an operation, an action) is generated into the files of its nearest ancestor that has some
 * (its service or web controller), its <i>owner</i>.
 */
public class ArtifactBuilder {

	private final ConfigurableGenerationContext context;

	public ArtifactBuilder(ConfigurableGenerationContext context) {
		this.context = context;
	}

	public ConfigurableGenerationContext getContext() {
		return context;
	}

	/**
	 * @param alias the alias of the definitions to follow, all when null
	 * @return the existing files generated for the item's core (by its owner's definitions)
	 */
	public List<IFile> predictGeneratedArtifactLocations(CoreArtifactBuildItem item, String alias) {
		List<IFile> files = new ArrayList<IFile>();
		ICoreReference owner = getOwner(item.getReference());
		if (owner != null) {
			CoreArtifactBuildItem ownerItem = owner.equals(item.getReference()) ? item : new CoreArtifactBuildItem(owner);
			for (IArtifactDefinition definition : context.getArtifactSet().getArtifactDefinitions(ownerItem)) {
				if (alias == null || alias.equals(((CoreArtifactDefinition) definition).getAlias())) {
					for (String category : definition.getCategories(owner)) {
						IFile file = definition.getDestination(owner, category);
						if (file.exists() && !files.contains(file)) {
							files.add(file);
						}
					}
				}
			}
		}
		return files;
	}

	/** @return the core whose files hold the code of the referenced core, or null when there is none */
	public ICoreReference getOwner(ICoreReference reference) {
		for (ICoreReference owner = reference; owner != null && owner.getType() != CommonZenlevikTypes.PROJECT
				&& owner.getType() != CommonZenlevikTypes.FOLDER; owner = owner.getParent()) {
			if (!context.getArtifactSet().getAllArtifactDefinitions(new CoreArtifactBuildItem(owner)).isEmpty()) {
				return owner;
			}
		}
		return null;
	}
}
