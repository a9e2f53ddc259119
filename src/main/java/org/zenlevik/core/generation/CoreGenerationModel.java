package org.zenlevik.core.generation;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * The code generation settings of a core, attached to it as an extrinsic object: the overrides of
 * the artifact definitions that generate its files.
 */
public interface CoreGenerationModel extends EObject {

	EList<ArtifactDefinitionOverride> getOverrides();

	/** @return the override of the definition with the given type id and alias, or null */
	ArtifactDefinitionOverride getOverride(String zenlevikTypeId, String alias);
}
