package org.zenlevik.core.ui.navigator;

import java.util.Collection;

import org.eclipse.core.runtime.CoreException;
import org.zenlevik.core.generation.ArtifactLocation;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.designer.ui.generatedartifacts.UIGeneratedArtifactsExtension;

/**
 * This class is the implementation for the children of an Operation ICoreReference
 * in the ProjectExplorer tree.
 */
public class OperationChildrenProvider extends DefaultCoreChildrenProvider
{
    /**
     * The singleton instance of this ICoreChildrenProvider impl.
     */
    public static OperationChildrenProvider INSTANCE = new OperationChildrenProvider();

    /**
     * Private constructor.
     */
    private OperationChildrenProvider()
    {}

    /**
     * Override from {@link org.zenlevik.core.ui.navigator.ICoreChildrenProvider}
     * Returns true if the core reference object is a ZenlevikType Operation.
     * 
     * @param coreReference
     * @return boolean true if this class handle the ICoreReference object.
     * 
     * @see org.zenlevik.core.ui.navigator.ICoreChildrenProvider#canHandle(org.zenlevik.core.model.ICoreReference)
     */
    public boolean canHandle(ICoreReference coreReference)
    {
        return CommonZenlevikTypes.SWOPERATION.equals(coreReference.getType());
    }

    /**
     * This will add the primary artifact as a children to this ICoreReference.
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
        // Children are added only when no other provider has filled the list. The operation then
        // shows its primary generated artifact as its single child.
        if (children.isEmpty())
        {
            ArtifactLocation artifactLocation = null;
            try
            {
                artifactLocation = UIGeneratedArtifactsExtension.getUIInstance().derivePrimaryArtifactLocation(coreReference);
                // An operation with no derivable artifact location gets no children rather than a
                // null entry.
                if (artifactLocation != null)
                {
                    children.add(artifactLocation.getElement());
                }
            }
            catch (CoreException ex)
            {
                ZenlevikCoreUIPlugin.getDefault().logError(ex, Messages.ModelsContentProvider_errorGettingCoreRefChildren,
                                                         coreReference);
            }
        }
    }
}
