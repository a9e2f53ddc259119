package org.zenlevik.core.model.variable;

import org.zenlevik.core.model.ZenlevikElement;

/**
 * An element a variable path may start from.
 */
public interface IVariablePathRoot extends ZenlevikElement {
}
