package org.zenlevik.core.generation;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.zenlevik.core.model.impl.ZenlevikEPackage;

/**
 * The EMF package of the code generation settings kept in the model (/model/generation.ecore).
 */
public class GenerationPackage extends ZenlevikEPackage {

	public static final GenerationPackage eINSTANCE = new GenerationPackage();

	private GenerationPackage() {
		super("generation.ecore"); //$NON-NLS-1$
	}

	public EClass getCoreGenerationModel() {
		return eClass("CoreGenerationModel"); //$NON-NLS-1$
	}

	public EReference getCoreGenerationModel_Overrides() {
		return reference("CoreGenerationModel", 0); //$NON-NLS-1$
	}

	public EClass getArtifactDefinitionOverride() {
		return eClass("ArtifactDefinitionOverride"); //$NON-NLS-1$
	}

	public EAttribute getArtifactDefinitionOverride_ZenlevikTypeId() {
		return attribute("ArtifactDefinitionOverride", 0); //$NON-NLS-1$
	}

	public EAttribute getArtifactDefinitionOverride_Alias() {
		return attribute("ArtifactDefinitionOverride", 1); //$NON-NLS-1$
	}

	public EAttribute getArtifactDefinitionOverride_Generate() {
		return attribute("ArtifactDefinitionOverride", 2); //$NON-NLS-1$
	}

	public EAttribute getArtifactDefinitionOverride_FriendlyName() {
		return attribute("ArtifactDefinitionOverride", 3); //$NON-NLS-1$
	}

	public EAttribute getArtifactDefinitionOverride_Filename() {
		return attribute("ArtifactDefinitionOverride", 4); //$NON-NLS-1$
	}

	public EAttribute getArtifactDefinitionOverride_Namespace() {
		return attribute("ArtifactDefinitionOverride", 5); //$NON-NLS-1$
	}

	public EAttribute getArtifactDefinitionOverride_Path() {
		return attribute("ArtifactDefinitionOverride", 6); //$NON-NLS-1$
	}

	public EAttribute getArtifactDefinitionOverride_Categories() {
		return attribute("ArtifactDefinitionOverride", 7); //$NON-NLS-1$
	}

	public EAttribute getArtifactDefinitionOverride_Interfaces() {
		return attribute("ArtifactDefinitionOverride", 8); //$NON-NLS-1$
	}

	public EClass getCollectionPropertyGenerationModel() {
		return eClass("CollectionPropertyGenerationModel"); //$NON-NLS-1$
	}

	public EAttribute getCollectionPropertyGenerationModel_InterfaceRawType() {
		return attribute("CollectionPropertyGenerationModel", 0); //$NON-NLS-1$
	}

	public EAttribute getCollectionPropertyGenerationModel_ImplementationRawType() {
		return attribute("CollectionPropertyGenerationModel", 1); //$NON-NLS-1$
	}
}
