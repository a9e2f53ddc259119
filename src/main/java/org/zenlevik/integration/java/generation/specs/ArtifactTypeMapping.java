package org.zenlevik.integration.java.generation.specs;

import org.eclipse.emf.ecore.EObject;

/**
 * The folder (relative to the target project) the artifacts of a type are generated into.
 */
public interface ArtifactTypeMapping extends EObject {

	/** @return the id of the artifact type, e.g. "java" */
	String getArtifactTypeId();

	String getFolder();

	void setFolder(String folder);
}
