package org.zenlevik.core.model.variable.impl;

import org.zenlevik.core.model.impl.ZenlevikElementImpl;
import org.zenlevik.core.model.variable.StatementBlock;
import org.zenlevik.core.model.variable.VariablePackage;

/**
 * A block of statements (its text is the display string).
 */
public class StatementBlockImpl extends ZenlevikElementImpl implements StatementBlock {

	public StatementBlockImpl() {
		super(VariablePackage.eINSTANCE.getStatementBlock());
	}

	public String getText() {
		return (String) get("text"); //$NON-NLS-1$
	}

	public void setText(String text) {
		set("text", text); //$NON-NLS-1$
	}

	@Override
	public String getDisplayString() {
		return getText();
	}
}
