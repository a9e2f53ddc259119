package org.zenlevik.ui.controls;

import org.eclipse.jdt.ui.dialogs.TypeSelectionExtension;

/**
 * Parameters of a {@link ClassSelectionControl}: those of the type selection dialog its button
 * opens.
 */
public class ClassSelectionControlParameters extends ClassSelectionLauncherParameters {

	public ClassSelectionControlParameters(int style, String filter, TypeSelectionExtension typeSelectionExtension) {
		super(style, false, filter, typeSelectionExtension);
	}
}
