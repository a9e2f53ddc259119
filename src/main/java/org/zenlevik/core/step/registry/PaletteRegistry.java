package org.zenlevik.core.step.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zenlevik.core.step.descriptor.PaletteContainerDescriptor;
import org.zenlevik.core.step.descriptor.PaletteEntryDescriptor;
import org.zenlevik.core.step.descriptor.PaletteToolDescriptor;
import org.zenlevik.core.step.descriptor.RegistryElement;

/**
 * The palette containers and tools declared in an org.zenlevik.core.paletteRegistry extension,
 * kept by the id of their parent container ("root" for the top level).
 */
public class PaletteRegistry {
	private final Map<String, List<PaletteEntryDescriptor>> paletteEntries = new HashMap<String, List<PaletteEntryDescriptor>>();

	/**
	 * Adds the containers and tools of a paletteRegistry extension.
	 */
	public void loadPaletteRegistyExtension(RegistryElement extension) {
		for (RegistryElement element : extension.getChildren()) {
			PaletteEntryDescriptor paletteEntry;
			if ("paletteContainer".equals(element.getName())) {
				paletteEntry = new PaletteContainerDescriptor(null, extension.getBundleName());
			} else if ("paletteTool".equals(element.getName())) {
				paletteEntry = new PaletteToolDescriptor(null, extension.getBundleName());
			} else {
				continue;
			}
			paletteEntry.load(element);
			getPaletteEntriesByParent(paletteEntry.getParent(), false).add(paletteEntry);
		}
	}

	/**
	 * @param copy true for a copy of the list, false for the registry's own list (created when
	 * the parent has no entries yet), which callers may change
	 */
	public List<PaletteEntryDescriptor> getPaletteEntriesByParent(String parentId, boolean copy) {
		List<PaletteEntryDescriptor> entries = paletteEntries.get(parentId);
		if (entries == null) {
			entries = new ArrayList<PaletteEntryDescriptor>();
			paletteEntries.put(parentId, entries);
		}
		return copy ? new ArrayList<PaletteEntryDescriptor>(entries) : entries;
	}

	/**
	 * @return the tool that creates the step of that fully qualified id, or null
	 */
	public PaletteEntryDescriptor getPaletteEntryByStepId(String stepId) {
		for (List<PaletteEntryDescriptor> entries : paletteEntries.values()) {
			for (PaletteEntryDescriptor entry : entries) {
				if (entry instanceof PaletteToolDescriptor && stepId.equals(((PaletteToolDescriptor) entry).getStepId())) return entry;
			}
		}
		return null;
	}

	public void removePaletteEntry(PaletteEntryDescriptor paletteEntry) {
		getPaletteEntriesByParent(paletteEntry.getParent(), false).remove(paletteEntry);
	}
}
