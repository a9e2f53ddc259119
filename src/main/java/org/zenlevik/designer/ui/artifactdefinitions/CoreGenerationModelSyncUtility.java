package org.zenlevik.designer.ui.artifactdefinitions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.zenlevik.core.generation.ArtifactDefinitionOverride;
import org.zenlevik.core.generation.CoreGenerationModel;
import org.zenlevik.core.generation.GenerationPackage;

/**
 * This class is responsible for synchronizing ArtifactDefinitionOverrides (the properties
 * within the abstract class ArtifactDefinition) between different Core Generation Models, 
 * as well as editing domain commands involving any changes.
 */
public class CoreGenerationModelSyncUtility {

	private final CoreGenerationModel model;
	private final EditingDomain domain;
	/**
	 * Overrides are added and removed through this containment feature, so command-stack edits act
	 * on the same list that getOverrides returns.
	 */
	private static final EReference CONTAINMENT_FEATURE = GenerationPackage.eINSTANCE.getCoreGenerationModel_Overrides();

	/**
	 * Constructs a utility object tied to a Core Generation Model
	 * @param model The model that all synchronization methods will be ran against.
	 * @param domain Editing domain for firing commands within.
	 */
	public CoreGenerationModelSyncUtility(CoreGenerationModel model, EditingDomain domain) {
		this.model = model;
		this.domain = domain;
	}

	/**
	 * Finds overrides in the model which are identical to a default, and clears them
	 * @param defaults model to use as the default
	 */
	public void clearDefaults(CoreGenerationModel defaults) {
		if (defaults == null)
			return;
		
		// Keyed by type id and alias, so when the defaults hold duplicate keys the last one read
		// wins.
		Map<IndexKey,ArtifactDefinitionOverride> index = getIndex(defaults);
		List<ArtifactDefinitionOverride> removeThese = new ArrayList<ArtifactDefinitionOverride>();
		
		// Removal is deferred to a second pass because removing while iterating the live EMF list
		// would disturb the iteration.
		for (ArtifactDefinitionOverride override : this.model.getOverrides()) {			
			ArtifactDefinitionOverride other = index.get(new IndexKey(override.getZenlevikTypeId(), override.getAlias()));
			
			if (other != null) {			
				// Each field equal to the default, including both null, is set back to null so
				// that the default applies again.
				if (StringUtils.equals(override.getFilename(), other.getFilename()))
					override.setFilename(null);
				
				if (StringUtils.equals(override.getNamespace(), other.getNamespace()))
					override.setNamespace(null);
				
				if (StringUtils.equals(override.getPath(), other.getPath()))
					override.setPath(null);
				
				if (StringUtils.equals(override.getCategories(), other.getCategories()))
					override.setCategories(null);
				
				// An override is dropped only when it no longer differs from the default in any
				// way: every string is blank, there are no interfaces, and generate is still true.
				boolean removable = true; 
				removable &= StringUtils.isBlank(override.getFilename());
				removable &= StringUtils.isBlank(override.getNamespace());
				removable &= StringUtils.isBlank(override.getPath());
				removable &= StringUtils.isBlank(override.getCategories());
				removable &= (override.getInterfaces() == null || override.getInterfaces().size() == 0);
				removable &= override.isGenerate();
				
				if (removable)
					removeThese.add(override);
			}
		}
		
		for (ArtifactDefinitionOverride other : removeThese)
			remove(other);
	}
	
	/**
	 * Takes the model from the 'copy' object and merges all of its non-blank settings into
	 * the existing model. Can additionally remove any entries in the existing model that
	 * are no longer found in the copy if 'remove' is true.
	 * 
	 * @param copy the model to copy from.
	 * @param remove whether or not entries in the existing model without a default should 
	 * be removed.
	 */
	public void merge(CoreGenerationModel copy, boolean remove) {
		if (copy == null)
			return;

		Map<IndexKey,ArtifactDefinitionOverride> index = getIndex(copy);
		List<ArtifactDefinitionOverride> removeThese = new ArrayList<ArtifactDefinitionOverride>();
		Set<IndexKey> processed = new HashSet<IndexKey>();
		
		for (ArtifactDefinitionOverride override : this.model.getOverrides()) {			
			
			// Matching here is by type id plus alias, so a copy entry is added below only when no
			// existing override shares both its type id and alias.
			processed.add(new IndexKey(override.getZenlevikTypeId(), override.getAlias()));
			
			ArtifactDefinitionOverride other = index.get(new IndexKey(override.getZenlevikTypeId(), override.getAlias()));
			
			// Entries missing from the copy are only collected here; they are removed later and
			// only when remove is true.
			if (other == null)
				removeThese.add(override);

			if (other != null) {
				// Blank values in the copy never overwrite an existing value, so merging cannot
				// clear a setting.
				if (!StringUtils.isBlank(other.getFilename()))
					override.setFilename(other.getFilename());
				
				if (!StringUtils.isBlank(other.getNamespace()))
					override.setNamespace(other.getNamespace());
				
				if (!StringUtils.isBlank(other.getPath()))
					override.setPath(other.getPath());
				
				if (!StringUtils.isBlank(other.getCategories()))
					override.setCategories(other.getCategories());
				
				// An empty interface list in the copy leaves the existing interfaces untouched; a
				// non-empty list replaces them fully.
				if (!other.getInterfaces().isEmpty()) {
					override.getInterfaces().clear();
					override.getInterfaces().addAll(other.getInterfaces());
				}
				
				// Unlike the string fields, generate is always taken from the copy.
				override.setGenerate(other.isGenerate());
			}
		}		

		if (remove) {
			for (ArtifactDefinitionOverride other : removeThese)
				remove(other);
		}
		
		for (ArtifactDefinitionOverride other : copy.getOverrides()) {
			if (!processed.contains(new IndexKey(other.getZenlevikTypeId(), other.getAlias())))
				add((ArtifactDefinitionOverride)EcoreUtil.copy(other));
		}
	}
	
	public void remove(ArtifactDefinitionOverride override) {
		// With no editing domain the list is changed directly, so the change cannot be undone.
		if (domain == null)
			model.getOverrides().remove(override);
		else
			domain.getCommandStack().execute(RemoveCommand.create(domain, model, CONTAINMENT_FEATURE, override));
	}
	
	public void add(ArtifactDefinitionOverride override) {
		if (domain == null)
			model.getOverrides().add(override);
		else
			domain.getCommandStack().execute(AddCommand.create(domain, model, CONTAINMENT_FEATURE, override));
	}
	
	private Map<IndexKey,ArtifactDefinitionOverride> getIndex(CoreGenerationModel defaults) {
		Map<IndexKey,ArtifactDefinitionOverride> index = new HashMap<IndexKey,ArtifactDefinitionOverride>();
		
		for (ArtifactDefinitionOverride other : defaults.getOverrides())
			index.put(new IndexKey(other.getZenlevikTypeId(), other.getAlias()), other);

		return index;
	}
	
	/**
	 * Key matching overrides by Zenlevik type id and alias only; other records
	 * (namespace, source type) are not taken into account for a match.
	 */
	private class IndexKey {
		private final String id;
		private final String zenlevikTypeId;
		private final String alias;
		
		public IndexKey(String zenlevikTypeId, String alias) {
			// The hash uses the concatenation, so ("ab","c") and ("a","bc") share a hash code;
			// equals still tells them apart by comparing each field.
			id = zenlevikTypeId + alias;
			this.zenlevikTypeId = zenlevikTypeId;
			this.alias = alias;
		}
		
		@Override
		public int hashCode() { return id.hashCode(); }
		
		@Override
		public boolean equals(Object o) {
			if (o == null || !(o instanceof IndexKey))
				return false;
			
			IndexKey that = (IndexKey)o;
						
			// Null type ids throw here, and a null alias throws on equals too.
			if (zenlevikTypeId.equals(that.zenlevikTypeId) && alias.equals(that.alias))
				return true;
			else
				return false;
		}
	}
}
