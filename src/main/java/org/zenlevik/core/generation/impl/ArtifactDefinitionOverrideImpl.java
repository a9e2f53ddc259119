package org.zenlevik.core.generation.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.zenlevik.core.generation.ArtifactDefinitionOverride;
import org.zenlevik.core.generation.GenerationPackage;

/**
 * The settings of one artifact definition as changed for a core.
 */
public class ArtifactDefinitionOverrideImpl extends DynamicEObjectImpl implements ArtifactDefinitionOverride {

	private static final GenerationPackage P = GenerationPackage.eINSTANCE;

	public ArtifactDefinitionOverrideImpl() {
		super(P.getArtifactDefinitionOverride());
	}

	public String getZenlevikTypeId() {
		return (String) eGet(P.getArtifactDefinitionOverride_ZenlevikTypeId());
	}

	public void setZenlevikTypeId(String value) {
		eSet(P.getArtifactDefinitionOverride_ZenlevikTypeId(), value);
	}

	public String getAlias() {
		return (String) eGet(P.getArtifactDefinitionOverride_Alias());
	}

	public void setAlias(String value) {
		eSet(P.getArtifactDefinitionOverride_Alias(), value);
	}

	public boolean isGenerate() {
		return (Boolean) eGet(P.getArtifactDefinitionOverride_Generate());
	}

	public void setGenerate(boolean value) {
		eSet(P.getArtifactDefinitionOverride_Generate(), value);
	}

	public void setFriendlyName(String value) {
		eSet(P.getArtifactDefinitionOverride_FriendlyName(), value);
	}

	public String getFilename() {
		return (String) eGet(P.getArtifactDefinitionOverride_Filename());
	}

	public void setFilename(String value) {
		eSet(P.getArtifactDefinitionOverride_Filename(), value);
	}

	public String getNamespace() {
		return (String) eGet(P.getArtifactDefinitionOverride_Namespace());
	}

	public void setNamespace(String value) {
		eSet(P.getArtifactDefinitionOverride_Namespace(), value);
	}

	public String getPath() {
		return (String) eGet(P.getArtifactDefinitionOverride_Path());
	}

	public void setPath(String value) {
		eSet(P.getArtifactDefinitionOverride_Path(), value);
	}

	public String getCategories() {
		return (String) eGet(P.getArtifactDefinitionOverride_Categories());
	}

	public void setCategories(String value) {
		eSet(P.getArtifactDefinitionOverride_Categories(), value);
	}

	@SuppressWarnings("unchecked")
	public EList<String> getInterfaces() {
		return (EList<String>) eGet(P.getArtifactDefinitionOverride_Interfaces());
	}
}
