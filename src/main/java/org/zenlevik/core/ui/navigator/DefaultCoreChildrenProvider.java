package org.zenlevik.core.ui.navigator;

import java.util.Collection;
import java.util.Set;

import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;

/**
 * Default content provider that simply adds all of the children of a resolved core reference.
 */
public class DefaultCoreChildrenProvider implements CoreReferenceChildrenProvider {

    /**
     * Returns <code>true</code> in all cases since this is the default provider.
     */
    public boolean canHandle(ICoreReference reference) {
        return true;
    }

    /**
     * Adds all of the children of the reference so long as they are not of an extended Zenlevik type or FOLDER.
     */
    public void addChildren(ICoreReference reference, Collection<Object> existingChildren) {
        Set<ICoreReference> allChildren;
        try {
            // Any failure reading the children is logged and nothing is added, so the collection
            // keeps whatever other providers have already put in it.
            allChildren = reference.getChildren(false, null);
        } catch (PersistenceException ex) {
            ZenlevikCoreUIPlugin.getDefault().logError(ex, Messages.ModelsContentProvider_errorGettingCoreRefChildren,
                                                     reference);
            return;
        }
        for (ICoreReference child : allChildren) {
            // Skip extended types or folders
            if (!child.getType().getDescriptor().isExtendedType() && child.getType() != CommonZenlevikTypes.FOLDER) {
                existingChildren.add(child);
            }
        }
    }

}
