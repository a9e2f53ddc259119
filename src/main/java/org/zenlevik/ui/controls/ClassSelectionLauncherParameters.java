package org.zenlevik.ui.controls;

import org.eclipse.jdt.ui.IJavaElementSearchConstants;
import org.eclipse.jdt.ui.dialogs.TypeSelectionExtension;

/**
 * How a Java type selection dialog opens: which kinds of types it lists, whether several can be
 * chosen, its initial filter and an optional extension.
 */
public class ClassSelectionLauncherParameters {

	private final int style;
	private final boolean multipleSelection;
	private final String filter;
	private final TypeSelectionExtension typeSelectionExtension;

	/**
	 * Lists all types, for a single choice, with no filter.
	 */
	public ClassSelectionLauncherParameters() {
		this(IJavaElementSearchConstants.CONSIDER_ALL_TYPES, false, null, null);
	}

	/**
	 * @param style one of the IJavaElementSearchConstants CONSIDER_* constants
	 * @param filter the initial filter, or null
	 * @param typeSelectionExtension an extension of the dialog, or null
	 */
	public ClassSelectionLauncherParameters(int style, boolean multipleSelection, String filter,
			TypeSelectionExtension typeSelectionExtension) {
		this.style = style;
		this.multipleSelection = multipleSelection;
		this.filter = filter;
		this.typeSelectionExtension = typeSelectionExtension;
	}

	public int getStyle() {
		return style;
	}

	public boolean isMultipleSelection() {
		return multipleSelection;
	}

	public String getFilter() {
		return filter;
	}

	public TypeSelectionExtension getTypeSelectionExtension() {
		return typeSelectionExtension;
	}
}
