package org.zenlevik.core.model.variable;

import org.zenlevik.core.model.bean.Property;

/**
 * A variable of a method, query, service or controller.
 */
public interface VariableDeclaration extends Property, ITypeHolder, IVariablePathRoot {
}
