package org.zenlevik.core.generation;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * The settings of one artifact definition (named by the type id of the core it generates from and
 * its alias) as changed for a core or project: whether it generates, and its file name, namespace,
 * path and categories (comma separated).
 */
public interface ArtifactDefinitionOverride extends EObject {

	String getZenlevikTypeId();

	void setZenlevikTypeId(String value);

	String getAlias();

	void setAlias(String value);

	boolean isGenerate();

	void setGenerate(boolean value);

	void setFriendlyName(String value);

	String getFilename();

	void setFilename(String value);

	String getNamespace();

	void setNamespace(String value);

	String getPath();

	void setPath(String value);

	String getCategories();

	void setCategories(String value);

	/** @return the names of the interfaces the generated type implements */
	EList<String> getInterfaces();
}
