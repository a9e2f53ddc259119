package org.zenlevik.core.model.bean;

import org.zenlevik.core.model.ZenlevikElement;

/**
 * The implementation of a method.
 */
public interface MethodImplementation extends ZenlevikElement {
}
