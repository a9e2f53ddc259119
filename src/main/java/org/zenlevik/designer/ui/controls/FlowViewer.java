/*
 * Turns FlowComposite into a JFace list viewer. AbstractListViewer keeps the elements and their
 * label strings, and it changes what is shown by calling the list* hooks. Each hook here forwards
 * to the composite's method of the same meaning, which works on the composite's items by index.
 * The constructors all end in the one that takes a FlowComposite: it stores the composite, which
 * getControl returns, and hooks it to the viewer. Images come from the viewer's label provider,
 * which must be an ILabelProvider.
 */
package org.zenlevik.designer.ui.controls;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.AbstractListViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A traditional list-based viewer is fixed to the client area boundaries.  
 * This viewer allows adding widgets dynamically.  Moving to
 * next line is automatically.
 * 
 * Supported styles: SWT.SINGLE or SWT.MULTI
 * 
 */
public class FlowViewer extends AbstractListViewer {
    /**
     * The collection of flowItems
     */
    private List<FlowItem> flowItems = new ArrayList<FlowItem>( );
    
    /**
     * The composite being used to hold all items
     */
    private FlowComposite flowComposite;
    
    
    /**
     * Creates the FlowViewer using the given parent
     * 
     * @param parent
     */
    public FlowViewer( Composite parent ) {
        // The default style goes on to FlowComposite as its own Composite style. The inner
        // scrolled area always uses a border and a vertical bar, whatever this style says.
        this( parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER );
    }

    /**
     * Creates the FlowViewer using the given parent using the style as SWT
     * 
     * 
     * @param parent
     * @param style
     */
    public FlowViewer(Composite parent, int style ) {
        // Creating the FlowComposite builds its scrolled area and its content composite straight
        // away, before the viewer is hooked to it.
        this( new FlowComposite( parent, style ) );
    }

    /**
     * Creates the FlowViewer on the given FlowComposite
     * 
     * @param flowComposite The FlowComposite to use for layout
     */
    public FlowViewer( FlowComposite flowComposite ) {
        this.flowComposite = flowComposite;
        // hookControl is the JFace step that attaches the viewer's own listeners to the control,
        // so it must run after flowComposite is assigned.
        hookControl( this.flowComposite );
    }
    
    /**
     * Returns the underlying flow composite
     * 
     * @return Control
     */
    public Control getControl( ) {
        return flowComposite;
    }    
    
    /**
     * Adds an item to the list with its image or not.
     * 
     * @param item The text of the item
     * @param index the index to add
     */
    protected void listAdd(String item, int index ) {
        // The label provider's getImage is given the element at the index. A refresh maps the
        // elements before it adds the items; an element added alone is mapped only afterwards.
        flowComposite.add( index, item, getImage( getElementAt( index ) ) );
    }

    /**
     * deselects all selections from the composite
     * 
     * @see org.eclipse.jface.viewers.AbstractListViewer#listDeselectAll()
     */
    protected void listDeselectAll( ) {
        // Clearing the selection also moves the focus to the first item, if there is one.
        flowComposite.deselectAll( );
    }

    /**
     * Returns the count of the items on the composite
     * 
     * @see org.eclipse.jface.viewers.AbstractListViewer#listGetItemCount()
     */
    protected int listGetItemCount( ) {
        return flowComposite.getItemCount( );
    }


    /**
     * Returns an array of the indices of the items that are currently selected in the receiver's list.  
     * An empty array indicates that no items are selected.
     * 
     * @see org.eclipse.jface.viewers.AbstractListViewer#listGetSelectionIndices()
     */
    protected int[] listGetSelectionIndices( ) {
        // The indices come back in ascending order, and the array is empty when nothing is
        // selected.
        return flowComposite.getSelectionIndices( );
    }

    /**
     * Removes the item from the receiver's list at the given zero-relative index
     * 
     * @see org.eclipse.jface.viewers.AbstractListViewer#listRemove(int)
     */
    protected void listRemove(int index) {
        // Later items move down one index after the removal, which matches how AbstractListViewer
        // renumbers its elements.
        flowComposite.remove( index );
    }

    /**
     * Removes all of the items from the receiver's list.
     * 
     * @see org.eclipse.jface.viewers.AbstractListViewer#listRemoveAll()
     */
    protected void listRemoveAll() {
        flowComposite.removeAll( );
    }

    /**
     * Sets the text for a single item in the receiver's list at the given zero-relative
     * index to the given strings
     * 
     * @see org.eclipse.jface.viewers.AbstractListViewer#listSetItem(int, java.lang.String)
     */
    protected void listSetItem(int index, String item) {
        flowComposite.setItem( index, item, getImage( getElementAt( index ) ) );
    }

    /**
     * Removes all the items from the receiver and resets with the labels.
     * 
     * @see org.eclipse.jface.viewers.AbstractListViewer#listSetItems(java.lang.String[])
     */
    protected void listSetItems( String[] labels ) {
        // The items are rebuilt from scratch: everything is removed, then each label is appended
        // in order, so item i shows labels[i]. An empty array leaves the composite empty.
        listRemoveAll();
        for (int i = 0; i < labels.length; ++i) {
            listAdd( labels[i], i);
        }
    }

    /**
     * Set a selection on the composite for the given indices
     * 
     * @see org.eclipse.jface.viewers.AbstractListViewer#listSetSelection(int[])
     */
    protected void listSetSelection(int[] ixs) {
        // The given indices are selected in addition to any already selected, and each must be in
        // range.
        flowComposite.setSelection( ixs );
    }

    /**
     * Show the selection on the composite
     * 
     * @see org.eclipse.jface.viewers.AbstractListViewer#listShowSelection()
     */
    protected void listShowSelection() {
        flowComposite.showSelection( );
    }
    
    /**
     * The reveal method isn't a viewer utility method, but it doesn't
     * belong anywhere else for the moment, and doing this
     * is easier than sub-classing the viewer to get it. So we
     * need to be aware of the changes to the viewer API. 
     * 
     * This method is just a place holder for the moment.
     * 
     * @param element
     */
    public void reveal( Object element ) {
        flowComposite.reveal( element );
    }

    /**
     * Return the Image for the object being viewed
     * 
     * @param item
     * @return Image
     */
    private Image getImage( Object item ) {
        // Without a label provider no image is shown. Any other provider must be an
        // ILabelProvider, or the cast throws ClassCastException.
        return getLabelProvider( ) == null ? null :
            ((ILabelProvider)getLabelProvider( )).getImage( item );
    }

}
