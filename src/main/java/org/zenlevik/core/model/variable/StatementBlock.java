package org.zenlevik.core.model.variable;

import org.zenlevik.core.model.ZenlevikElement;

/**
 * A block of statements (an expression), as text.
 */
public interface StatementBlock extends ZenlevikElement {

	String getText();

	void setText(String text);
}
