package org.zenlevik.ui.databinding.swt;

import org.eclipse.swt.widgets.Text;

/**
 * Control built around a text field, bound through the text of that field.
 */
public interface ITextControl {

	Text getTextControl();
}
