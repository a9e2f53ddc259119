package org.zenlevik.designer.ui.controls;

import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.IZenlevikElement;

/**
 * A core control that shows the full path of a Core element instead of the default text.
 */
public class AdaptedJavaElementControl extends CoreControl {
	
	public AdaptedJavaElementControl(Composite parent, int style) {
		super(parent, style);
	}	
	
	/**
	 * This method provides a way to override basic Zenlevik behavior in this case we want to display the path for
	 * the core
	 * @param zenlevikElement
	 * @return name of element
	 */
	@Override
	public String convertZenlevikElementToText(IZenlevikElement zenlevikElement) {
		// Core elements are shown by their display path. Every other element keeps the default
		// conversion.
		if (zenlevikElement instanceof Core) {
			return zenlevikElement.getDisplayPath();
		}
		return super.convertZenlevikElementToText(zenlevikElement);
	}
	
	
}
