package org.zenlevik.core.ui.navigator;

import java.util.Collection;

import org.zenlevik.core.model.ICoreReference;

/**
 * Provides the children for <code>ICoreReference</code> objects when used in the navigator.
 * <p>
 */
interface CoreReferenceChildrenProvider {

    /**
     * Indicates whether the provided can handle the given core reference.
     * 
     * @param reference the reference to be queried
     * 
     * @return <code>true</code> if possible.
     */
    boolean canHandle(ICoreReference reference);

    /**
     * Adds children to the collection based on the <code>ICoreReference</code> provided.
     * 
     * @param reference the resolved Zenlevik reference
     * @param existingChildren the collection to which children should be added.
     */
    void addChildren(ICoreReference reference, Collection<Object> existingChildren);

}
