package org.zenlevik.core.ui.navigator;

import java.util.Collection;

import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.bean.Bean;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;

/**
 * This class is the implementation for the children of some ICoreReference
 * in the ModelsView.  
 */
public class VariableChildrenProvider extends DefaultCoreChildrenProvider
{
    /**
     * The singleton instance of this ICoreChildrenProvider impl.
     */
    public static VariableChildrenProvider INSTANCE = new VariableChildrenProvider();

    /**
     * Private constructor.
     */
    private VariableChildrenProvider()
    {
    }

    /**
     * Override from {@link org.zenlevik.core.ui.navigator.ICoreChildrenProvider}
     * Returns true if the core reference object is a ZenlevikType of WebController,
     * Service or Conversation.
     * 
     * @param coreReference
     * @return boolean true if this class handle the ICoreReference object.
     * 
     * @see org.zenlevik.core.ui.navigator.ICoreChildrenProvider#canHandle(org.zenlevik.core.model.ICoreReference)
     */
    public boolean canHandle(ICoreReference coreReference)
    {
        // Only web controllers, services and conversations list their variables as children.
        ZenlevikType coreType = coreReference.getType();
        if (CommonZenlevikTypes.WEBCONTROLLER.equals(coreType) || CommonZenlevikTypes.SERVICE.equals(coreType)
                || CommonZenlevikTypes.CONVERSATION.equals(coreType))
        {
            return true;
        }
        return false;
    }

    /**
     * This will add the properties as children for this ICoreReference.  
     * Since a Conversation extends a Bean we can add the properties of the Conversation as children when they exist.
     * 
     * @see org.zenlevik.core.ui.navigator.DefaultCoreChildrenProvider
     * @see org.zenlevik.core.ui.navigator.ModelsContentProvider#getChildren(Object parentElement)
     * 
     * @param coreReference
     * @param children 
     */
    @Override
    public void addChildren(ICoreReference coreReference, Collection<Object> children)
    {
        try
        {
            // The cast assumes that each handled type dereferences to a Bean. If it does not, a
            // ClassCastException is thrown here, because it is not caught by the
            // PersistenceException handler.
            Bean bean = (Bean) coreReference.dereference();
            // All properties are appended to whatever children are already in the list. On a
            // dereference failure, the error is logged and the list is left unchanged.
            children.addAll(bean.getProperties());
        }
        catch (PersistenceException ex)
        {
            ZenlevikCoreUIPlugin.getDefault().logError(ex, Messages.ModelsContentProvider_errorGettingCoreRefChildren,
                                                     coreReference);
        }
    }
}
