package org.zenlevik.core.model.variable;

/**
 * An output of a method, with the variable path it is assigned from.
 */
public interface Output extends VariableDeclaration {

	VariablePath getVariablePath();
}
