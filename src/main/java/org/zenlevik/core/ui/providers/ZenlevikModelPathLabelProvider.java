/*
 * Shows each element's label followed by " - " and the display path of its root core, for example
 * "name - models/a"; a Core shows only its own display path. Images and all other behaviour are
 * inherited.
 */
package org.zenlevik.core.ui.providers;

import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.IZenlevikElement;

/**
 * A <code>ZenlevikModelPathLabelProvider</code> displays an element's label together with the display path of its root core.
 */
public class ZenlevikModelPathLabelProvider extends ZenlevikElementLabelProvider {
	public static final ZenlevikModelPathLabelProvider	DEFAULT_INSTANCE			= new ZenlevikModelPathLabelProvider(true);
	public static final ZenlevikModelPathLabelProvider	NO_IMAGES_INSTANCE			= new ZenlevikModelPathLabelProvider(false);

	protected ZenlevikModelPathLabelProvider() {
		this(true);
	}

	protected ZenlevikModelPathLabelProvider(boolean includeImages) {
		super(includeImages);
	}

	@Override
	protected String getLabel(IZenlevikElement element) {

		// A core is its own root, so showing its display path avoids repeating it after the label.
		if (element instanceof Core) {
			return element.getDisplayPath();
		}

		StringBuilder sb = new StringBuilder();
		sb.append(super.getLabel(element));

		Core root = element.getRootCore();

		// Elements with no root core keep just the plain label.
		if (root != null) {
			sb.append(" - "); //$NON-NLS-1$
			sb.append(root.getDisplayPath());
		}

		return sb.toString();
	}
}
