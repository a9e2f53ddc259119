package org.zenlevik.designer.ui.generatedartifacts.selection;

import java.util.Comparator;

import org.zenlevik.core.generation.ArtifactLocation;

public class GeneratedArtifactTreeComparator implements Comparator<ArtifactLocation>{

	@Override
	public int compare(ArtifactLocation arg0, ArtifactLocation arg1) {
		// Sorts by file extension only, ignoring case; a file with no extension gives a null
		// extension and makes this throw.
		return arg0.getFile().getFileExtension().compareToIgnoreCase(arg1.getFile().getFileExtension());
	}

}
