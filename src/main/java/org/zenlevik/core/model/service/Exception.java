package org.zenlevik.core.model.service;

import org.zenlevik.core.model.Core;

/**
 * An exception that operations may throw.
 */
public interface Exception extends Core {
}
