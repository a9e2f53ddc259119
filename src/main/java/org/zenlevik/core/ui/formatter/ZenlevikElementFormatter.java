/*
 * Contract for turning a model element into display text.
 */
package org.zenlevik.core.ui.formatter;

import org.zenlevik.core.model.IZenlevikElement;

public interface ZenlevikElementFormatter {
	public String format(IZenlevikElement element);
}
