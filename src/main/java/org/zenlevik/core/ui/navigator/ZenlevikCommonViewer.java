package org.zenlevik.core.ui.navigator;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.navigator.CommonDragAdapter;
import org.eclipse.ui.navigator.CommonViewer;
import org.zenlevik.ui.util.HelpUtils;

/**
 * A common viewer for Zenlevik projects
 */
public class ZenlevikCommonViewer extends CommonViewer
{

    /**
     * Create a ZenlevikCommonViewer with the given viewer id
     *
     * @param viewerId
     * @param parent
     * @param style
     */
    public ZenlevikCommonViewer(String viewerId, Composite parent, int style)
    {
        super(viewerId, parent, style);
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ColumnViewer#internalRefresh(java.lang.Object)
     */
    @Override
    public void internalRefresh(Object element)
    {
        // This override only widens the inherited method to public, so other navigator classes can
        // call it.
        super.internalRefresh(element);
    }
    
    /**
     * Accessor method for root
     * 
     * @see org.eclipse.jface.viewers.AbstractTreeViewer#getRoot()
     */
    @Override
    public Object getRoot()
    {
        return super.getRoot();
    }

    /**
     * Accessor for parent of element or tree path
     * 
     * @see org.eclipse.jface.viewers.StructuredViewer#getParentElement(java.lang.Object)
     */
    @Override
    public Object getParentElement(Object elementOrTreePath)
    {
        return super.getParentElement(elementOrTreePath);
    }

	/**
     * Adds the standard drag and drop support 
     */
    @SuppressWarnings("restriction")
    @Override
    protected void initDragAndDrop()
    {
    	// Drag and drop allow both move and copy. Each drop adapter decides for itself which of
    	// these it accepts.
    	int operations = DND.DROP_MOVE | DND.DROP_COPY;
        CommonDragAdapter dragAdapter = 
        		new CommonDragAdapter(getNavigatorContentService(), this);
        addDragSupport(
            operations, dragAdapter.getSupportedDragTransfers(), dragAdapter);
        
        // A drop is handled by the move-refactoring adapter instead of the common navigator drop
        // handling.
        ZenlevikDropAdapter dropAdapter = new ZenlevikDropAdapter(this);
        addDropSupport(
            operations, dropAdapter.getSupportedDropTransfers(), dropAdapter);
    }

    /**
     * Add this helpID to this CommonViewer. 
     * 
     * @param helpID
     */
    public void setHelpContextID(String helpID)
    {
        HelpUtils.setHelpID(getControl(), helpID);
    }
}
