package org.zenlevik.core.model.context;

/**
 * A context whose elements are variables (variable declarations, which are the roots of variable
 * paths): the variables that variable paths and texts typed in it may name.
 */
public interface VariableProvider extends IModelContext {
}
