package org.zenlevik.core.generation.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.zenlevik.core.generation.ArtifactDefinitionOverride;
import org.zenlevik.core.generation.CoreGenerationModel;
import org.zenlevik.core.generation.GenerationPackage;

/**
 * The generation settings of a core.
 */
public class CoreGenerationModelImpl extends DynamicEObjectImpl implements CoreGenerationModel {

	public CoreGenerationModelImpl() {
		super(GenerationPackage.eINSTANCE.getCoreGenerationModel());
	}

	@SuppressWarnings("unchecked")
	public EList<ArtifactDefinitionOverride> getOverrides() {
		return (EList<ArtifactDefinitionOverride>) eGet(GenerationPackage.eINSTANCE.getCoreGenerationModel_Overrides());
	}

	public ArtifactDefinitionOverride getOverride(String zenlevikTypeId, String alias) {
		for (ArtifactDefinitionOverride override : getOverrides()) {
			if (zenlevikTypeId.equals(override.getZenlevikTypeId()) && alias.equals(override.getAlias()))
				return override;
		}
		return null;
	}
}
