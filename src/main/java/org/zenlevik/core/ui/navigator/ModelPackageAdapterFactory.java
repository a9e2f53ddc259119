package org.zenlevik.core.ui.navigator;

import org.eclipse.core.runtime.IAdapterFactory;
import org.zenlevik.core.model.Folder;

/**
 * Provide adapters for model packages (i.e. Zenlevik folders that are displayed in the Navigator.
 */
public class ModelPackageAdapterFactory implements IAdapterFactory {

    /**
     * Return the leaf Zenlevik folder object for a <tt>ModelPackage</tt> used in the navigator when needed.
     */
    public Object getAdapter(Object adaptableObject, @SuppressWarnings("rawtypes") Class adapterType) {
        // Only the ModelPackage to Folder adaptation is supported; any other request yields null,
        // as IAdapterFactory expects.
        if (adaptableObject instanceof ModelPackage && Folder.class.equals(adapterType)) {
            return ((ModelPackage) adaptableObject).getLeaf();
        }
        return null;
    }

    public Class[] getAdapterList() {
        // This must list exactly the types that getAdapter handles.
        return new Class[] { Folder.class };
    }
}
