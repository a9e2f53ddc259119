package org.zenlevik.integration.java.generation.specs;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.zenlevik.core.model.impl.ZenlevikEPackage;

/**
 * The EMF package of a project's generation settings (/model/specs.ecore).
 */
public class SpecsPackage extends ZenlevikEPackage {

	public static final SpecsPackage eINSTANCE = new SpecsPackage();

	private SpecsPackage() {
		super("specs.ecore"); //$NON-NLS-1$
	}

	public EClass getGenerationSpecifications() {
		return eClass("GenerationSpecifications"); //$NON-NLS-1$
	}

	public EReference getGenerationSpecifications_CategoryMappings() {
		return reference("GenerationSpecifications", 0); //$NON-NLS-1$
	}

	public EReference getGenerationSpecifications_TypeMappings() {
		return reference("GenerationSpecifications", 1); //$NON-NLS-1$
	}

	public EAttribute getGenerationSpecifications_Maven() {
		return attribute("GenerationSpecifications", 2); //$NON-NLS-1$
	}

	public EClass getArtifactCategoryMapping() {
		return eClass("ArtifactCategoryMapping"); //$NON-NLS-1$
	}

	public EAttribute getArtifactCategoryMapping_Id() {
		return attribute("ArtifactCategoryMapping", 0); //$NON-NLS-1$
	}

	public EAttribute getArtifactCategoryMapping_Project() {
		return attribute("ArtifactCategoryMapping", 1); //$NON-NLS-1$
	}

	public EClass getArtifactTypeMapping() {
		return eClass("ArtifactTypeMapping"); //$NON-NLS-1$
	}

	public EAttribute getArtifactTypeMapping_ArtifactTypeId() {
		return attribute("ArtifactTypeMapping", 0); //$NON-NLS-1$
	}

	public EAttribute getArtifactTypeMapping_Folder() {
		return attribute("ArtifactTypeMapping", 1); //$NON-NLS-1$
	}
}
