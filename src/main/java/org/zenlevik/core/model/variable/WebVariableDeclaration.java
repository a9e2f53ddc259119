package org.zenlevik.core.model.variable;

/**
 * A variable of a web conversation or controller.
 */
public interface WebVariableDeclaration extends VariableDeclaration {
}
