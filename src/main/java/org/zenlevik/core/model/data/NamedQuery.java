package org.zenlevik.core.model.data;

import org.zenlevik.core.model.Core;

/**
 * A named query with its inputs, outputs and query text.
 */
public interface NamedQuery extends Core {
}
