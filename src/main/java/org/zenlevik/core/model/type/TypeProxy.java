package org.zenlevik.core.model.type;

import org.zenlevik.core.model.ZenlevikElement;

/**
 * A type referring to a core of another file; it also keeps the reference of that core as text
 * (feature proxyURI), which refactorings update.
 */
public interface TypeProxy extends ZenlevikElement {
}
