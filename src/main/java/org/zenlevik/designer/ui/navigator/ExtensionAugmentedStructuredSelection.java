package org.zenlevik.designer.ui.navigator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.extension.CoreExtension;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;

/******************************************************************************
 * Class to augment project explorer selection with extensions. Extension
 * augmentation is only needed when using selections to determine which
 * generator engine to invoke. Generator engines are held on project level, but
 * are related to the extensions. This class augments the selection with
 * extension files so these becomes visible and usable afterwards.
 *
 ******************************************************************************/
public class ExtensionAugmentedStructuredSelection
                                                  implements
                                                  IStructuredSelection
{

    /**
     * Extensions-augmented selection list.
     */
    private List<Object> augmentedSelection;

    /**
     * Constructs a new {@link ExtensionAugmentedStructuredSelection} from
     * supplied base selection. Augments supplied selection with {@link Core}
     * extension files.
     *
     * @param currentSelection
     *            current project explorer selection.
     */
    public ExtensionAugmentedStructuredSelection( IStructuredSelection currentSelection )
    {
        this( currentSelection, true );
    }

    /**
     * Constructs a new {@link ExtensionAugmentedStructuredSelection} from
     * supplied base selection. Augments supplied selection with {@link Core}
     * extension files.
     *
     * @param currentSelection
     *            current project explorer selection.
     * @param augmentFolders
     *            augment container resources with extensions.
     */
    public ExtensionAugmentedStructuredSelection( IStructuredSelection currentSelection, boolean augmentFolders )
    {
        // The original elements keep their order and each is followed directly by the extension
        // files of its core, so a selection of A and B becomes A, A's extensions, B, B's
        // extensions.
        augmentedSelection = new ArrayList<Object>();
        for( Iterator iterator = currentSelection.iterator(); iterator.hasNext(); )
        {
            Object obj = iterator.next();
            augmentedSelection.add( obj );

            if( obj instanceof IResource )
            {
                IResource resource = (IResource) obj;
                ICoreReference key = ReferenceAdapterUtils.getKey( resource );

                // Extended types are skipped so an extension file never pulls in further
                // extensions; containers are skipped only when folder augmentation is turned off.
                if( key.getType().getDescriptor().isExtendedType() || !augmentFolders && key.isContainer() )
                {
                    continue;
                }

                // A failure to load one core is logged and the loop moves on, so the selection
                // still holds that resource without its extensions.
                try
                {
                    Core core = key.dereference();
                    List<CoreExtension> extensions = core.getExtensions();
                    for( CoreExtension extension : extensions )
                    {
                        IFile extensionFile = ReferenceAdapterUtils.toFile( extension );
                        this.augmentedSelection.add( extensionFile );
                    }
                }
                catch( PersistenceException ex )
                {
                    ZenlevikCoreUIPlugin.getDefault().logError(
                        "Error getting model extensions for resource " + resource,
                        ex );
                }
            }
        }
    }

    @Override
    public Object getFirstElement()
    {
        // Throws IndexOutOfBoundsException on an empty selection instead of returning null; check
        // isEmpty first.
        return this.augmentedSelection.get( 0 );
    }

    @Override
    public boolean isEmpty()
    {
        return augmentedSelection.isEmpty();
    }

    @Override
    public Iterator iterator()
    {
        return augmentedSelection.iterator();
    }

    @Override
    public int size()
    {
        return augmentedSelection.size();
    }

    @Override
    public Object[] toArray()
    {
        return augmentedSelection.toArray();
    }

    @Override
    public List toList()
    {
        // Returns the internal list itself, so changes made by a caller show up in this selection.
        return augmentedSelection;
    }

}
