package org.zenlevik.designer.ui.generatedartifacts.selection;

import java.util.Comparator;

import org.zenlevik.core.generation.ArtifactLocation;

public class GeneratedArtifactTreeComparator implements Comparator<ArtifactLocation>{

	@Override
	public int compare(ArtifactLocation arg0, ArtifactLocation arg1) {
		// Sorts by file extension only, ignoring case; a file with no extension sorts as if
		// its extension were empty.
		String ext0 = arg0.getFile().getFileExtension();
		String ext1 = arg1.getFile().getFileExtension();
		return (ext0 == null ? "" : ext0).compareToIgnoreCase(ext1 == null ? "" : ext1);
	}

}
