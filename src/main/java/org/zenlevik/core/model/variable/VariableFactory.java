package org.zenlevik.core.model.variable;

import org.zenlevik.core.model.ZenlevikModelFactory;

/**
 * Creates the elements of the variable package that callers create by name.
 */
public class VariableFactory {

	public static final VariableFactory eINSTANCE = new VariableFactory();

	public StatementBlock createStatementBlock() {
		return ZenlevikModelFactory.createInstance(StatementBlock.class);
	}
}
