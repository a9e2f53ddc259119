/*
 * Shows a variable number of items in rows that wrap, inside an area that scrolls vertically, and
 * tracks which items are selected. The constructor builds a frame with one cell that holds a
 * ScrolledComposite, whose content composite uses a wrapping RowLayout. Items live as the direct
 * children of that content composite, so the child order is the item order, and every index-based
 * method reads getChildren() anew. The same selection listener and key listener are attached to
 * every item. A plain click selects only the clicked item, a Ctrl-click adds it to the selection,
 * and a click on empty space clears the selection. Key events from any item reach at most one
 * delegate, which is set through addKeyListener.
 */
package org.zenlevik.designer.ui.controls;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.zenlevik.ui.databinding.IModelBindingListener;
import org.zenlevik.ui.databinding.ITargetBindingListener;

/**
 * A traditional widget is fixed to the client area boundaries.  
 * This widget allows adding widgets dynamically.  Moving to
 * next line is automatically.
 *
 */
public class FlowComposite extends Composite implements IModelBindingListener, ITargetBindingListener {
    /**
     * The selection listener
     */
    private FlowCompositeSelectionListener selectionListener = new FlowCompositeSelectionListener();

    /**
     * The key listener
     */
    private FlowCompositeKeyListener keyListener = new FlowCompositeKeyListener();

    /**
     * The form toolkit used to create and adapt controls
     */
    private FormToolkit ft = new FormToolkit(Display.getDefault());
    
    /**
     * The scrolled composite being used to hold all flow items
     */
    private ScrolledComposite scrolledComposite;

    /**
     * The composite being used to hold all items
     */
    private Composite contentComposite;
    

    /**
     * Creates the FlowComposite using the given parent
     * 
     * @param parent
     * @param style
     */
    public FlowComposite(Composite parent, int style) {
        // The FormToolkit field is created by its initializer after super returns and before
        // createControls runs, so ft is ready when createControls adapts the controls.
        super(parent, style);
        createControls();
    }

    /**
     * Creates all the child controls
     */
    public void createControls() {
        ft.adapt( this );
        // A single column with no spacing and no margins lets the scrolled composite fill this
        // composite to its edges.
        GridLayout gridLayout = new GridLayout( 1, true );
        gridLayout.horizontalSpacing = 0;
        gridLayout.verticalSpacing = 0;
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        this.setLayout( gridLayout );
        
        // Build the scrolled composite
        scrolledComposite = new ScrolledComposite( this, SWT.BORDER | SWT.V_SCROLL );
        // The scrolled composite has only a vertical bar, because items that overflow sideways
        // wrap onto a new row instead. It grabs and fills the cell in both directions.
        GridData gridData = new GridData( );
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessVerticalSpace = true;
        gridData.verticalAlignment = GridData.FILL;
        scrolledComposite.setLayoutData( gridData );

        contentComposite = new Composite( scrolledComposite, SWT.NONE );
        ft.adapt( scrolledComposite );
        ft.adapt( contentComposite );

        // Wrapping puts an item on the next row when the current row has no room, with 2 pixels
        // between items.
        RowLayout rowLayout = new RowLayout( SWT.HORIZONTAL );
        rowLayout.spacing = 2;
        rowLayout.wrap = true;
        contentComposite.setLayout( rowLayout );
        scrolledComposite.setContent( contentComposite );
        // The expand flags stretch the content to at least the viewport size, and setMinSize later
        // makes it taller when its rows need more room.
        scrolledComposite.setAlwaysShowScrollBars( true );
        scrolledComposite.setExpandVertical( true );
        scrolledComposite.setExpandHorizontal( true );
        
        scrolledComposite.addControlListener( new ControlAdapter() {
            @Override
            public void controlResized(ControlEvent e) {
                // The content size is computed with the current client width as a hint, so the
                // height counts the wrapped rows. For example, at a width of 300 with items that
                // wrap into four rows, the minimum height covers four rows and the vertical bar
                // scrolls through all of them. With a default width hint, every item would sit on
                // one row.
                Rectangle r = scrolledComposite.getClientArea();
                scrolledComposite.setMinSize( contentComposite.computeSize( r.width, SWT.DEFAULT) );
                // Passing true for both arguments flushes cached sizes and lays out every
                // descendant, so each FlowItem also re-flows to the new width.
                contentComposite.layout( true, true );
                // Workaround for allowing dynamic widgets works properly.
                scrolledComposite.setExpandHorizontal( false );
            }
        });
        
        // Workaround for the content composite
        contentComposite.addMouseListener( new MouseAdapter() {
            // A mouse-up on the content composite lands between items, so it clears the selection.
            @Override
            public void mouseUp(MouseEvent mouseEvent) {
                deselectAll( );
            }
        });
        
        // Workaround for the content composite
        contentComposite.addKeyListener( new KeyAdapter() {
            // Both handlers are empty. Key handling for items goes through the keyListener field,
            // which is attached to each FlowItem.
            @Override
            public void keyPressed(org.eclipse.swt.events.KeyEvent e) {
                // Do nothing
            }
            @Override
            public void keyReleased(org.eclipse.swt.events.KeyEvent e) {
                // Do nothing
            }
        });
        
        // Clicks on the scrolled border or on this composite also clear the selection, so a click
        // anywhere outside an item deselects everything.
        scrolledComposite.addMouseListener( new MouseAdapter() {
            @Override
            public void mouseUp(MouseEvent mouseEvent) {
                deselectAll( );
            }
        });
        this.addMouseListener( new MouseAdapter() {
            @Override
            public void mouseUp(MouseEvent mouseEvent) {
                deselectAll( );
            }
        });
    }

    /**
     * Adds an item to the end of the composite with an image or not.  Each time an item is added,
     * the selection and key listener is added to the item.
     * 
     * @param index unused; the item is always added at the end
     * @param text The text of the item
     * @param image The image of the item or null
     */
    protected void add( int index, String text, Image image ) {
        // The new item becomes the last child of contentComposite, and so the last index seen by
        // getSelectionIndices, remove and setSelection. The index argument plays no part.
        FlowItem flowItem = new FlowItem( contentComposite, SWT.NONE );
        ft.adapt( flowItem );
        flowItem.setText( text );
        flowItem.setImage( image );
        // The same listener instances go on every item, so one selection handler and one key
        // delegate serve the whole composite.
        flowItem.addSelectionListener( selectionListener );
        flowItem.addKeyListener( keyListener );        
        // Laying out again flows the new item into the rows, starting a new row if it doesn't fit,
        // and the scrolled area's minimum height grows with the rows, as on a resize.
        contentComposite.layout( true );
        scrolledComposite.setMinSize( contentComposite.computeSize( scrolledComposite.getClientArea( ).width, SWT.DEFAULT ) );
    }
    
    /**
     * Deselects all items on the composite
     */
    protected void deselectAll( ) {
        // The cast to FlowItem holds because add is the only code that creates children of
        // contentComposite.
        Control[] children = contentComposite.getChildren( );
        // With no items this does nothing, not even a focus change. Otherwise the focus goes to
        // the first item, whose setFocus hands it to that item's image label.
        if ( children.length > 0 ) { 
            for( int index = 0; index < children.length; index++ ){
                ((FlowItem)children[index]).deselect();
            }
            // Move the focus to the first item
            children[0].setFocus( );
        }
    }
    
    /**
     * Returns the count of the items on the composite
     * 
     * @return int
     */
    protected int getItemCount( ) {
        // Each item is one direct child, so the child count is the item count.
        return contentComposite.getChildren( ).length;
    }


    /**
     * Returns an array of the indices of the items that are currently selected in the receiver.  
     * An empty array indicates that no items are selected.
     * 
     * @return int[]
     */
    protected int[] getSelectionIndices( ) {
        // The loop goes through the children in order, so the indices come out ascending. For
        // example, with four items where items 1 and 3 are selected, the result is [1, 3], and
        // with none selected it is an empty array.
        List<Integer> selectionList = new ArrayList<Integer>( );
        int counter = 0;
        Control children[] = contentComposite.getChildren( );
        for ( int index = 0; index < children.length; index++ ) {
            if ( ((FlowItem)children[index]).isSelected( ) ) {
                selectionList.add( index );
            }
        }
        int[] selectionIndices = new int[selectionList.size( )];
        // The second loop copies the boxed indices into a plain int array of the same size.
        for ( Integer selectionIndex : selectionList ) {
            selectionIndices[counter++] = selectionIndex;
        }
        return selectionIndices;
    }

    /**
     * Removes the item from the receiver at the given zero-relative index
     * 
     * @param index
     */
    protected void remove( int index ) {
        // An index outside 0 to count-1 throws ArrayIndexOutOfBoundsException. Disposing the item
        // shifts every later item down by one index.
        removeChild( contentComposite.getChildren( )[index] );
        contentComposite.layout( true );        
    }

    /**
     * Removes all of the items from the receiver.
     */
    protected void removeAll( ) {
        // getChildren returns an array taken before the loop starts, so disposing children while
        // looping does not skip any item.
        for ( Control child : contentComposite.getChildren( ) ) {
            removeChild( child );
        }
        contentComposite.layout( true );        
    }

    /**
     * Removes the items from the receiver's list at the given zero-relative indices
     * 
     * @param indices
     */
    private void remove( int[] indices ) {
        Control children[] = contentComposite.getChildren( );
        for ( int index = 0; index < indices.length; index++ ) {
            if ( indices[index] < children.length ) {
                removeChild( children[indices[index]] );
            }
        }
        contentComposite.layout( true ); 
    }

    /**
     * Removes the given Child from the Composite.
     * 
     *  @param child The Child FlowItem
     */
    private void removeChild( Control child ) {
        // Disposing a child removes it from the parent's list of children and releases its label
        // and text.
        child.dispose( ); 
    }

    
    /**
     * Does nothing for the moment.
     * 
     * @param index
     * @param text
     * @param image
     */
    protected void setItem( int index, String text, Image image ) {
    }

    /**
     * Set a selection indices on the composite for the given indices
     * 
     * @param ixs the int[] of indices to select
     */
    protected void setSelection( int[] ixs ) {
        // This selection adds to the current one, because nothing is deselected first. Each index
        // must be in range. Each select moves the focus, so the last index listed ends up holding
        // it.
        Control[] children = contentComposite.getChildren( );
        for ( int index = 0; index < ixs.length; index ++ ) {
            ((FlowItem)children[ixs[index]]).select( );
        }
    }

    protected void showSelection() {
        // Do nothing.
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
    }

    /**
     * The following implementations do no validation and no conversion.
     * Subclasses may want to override these methods in order to support
     * other viewer types.
     */
    public IStatus validateModel(int validationType, Object value) {
        return null;
    }

    public Object convertModelToTarget(Object fromType, Object toType, Object model) {
        return model;
    }

    public IStatus validateTarget(int validationType, Object value) {
        return null;
    }

    public Object convertTargetToModel(Object fromType, Object toType, Object target) {
        return target;
    }

    /**
     * Selection listener attached to every item.
     */
    public class FlowCompositeSelectionListener extends SelectionAdapter {

        /**
         * event.item is the FlowItem that handleSelection placed in the event. Ctrl-clicking an
         * item that is already selected leaves it selected, because this code never toggles.
         */
        public void widgetSelected(SelectionEvent event) {
            // If the mask is not CTRL, then deselect all the items
            if ( ( event.stateMask & SWT.CTRL ) == 0 ) {
                // deselectAll moves the focus to the first item, and the select call that follows
                // moves it on to the clicked item.
                deselectAll( );
            }
            ((FlowItem)event.item).select( );
        }
    }
    
    /**
     * Subclass KeyAdapter so we can provide delegation attaching
     * listener to list items
     *
     */
    public class FlowCompositeKeyListener extends KeyAdapter {
        /**
         * Only one delegate is held at a time, and setting a new one replaces the old.
         */
        private KeyListener delegateKeyListener;
        
        /**
         * @return Returns the delegateKeyListener.
         */
        public KeyListener getDelegateKeyListener() {
			return delegateKeyListener;
		}
        
        /**
         * @param delegateKeyListener The delegateKeyListener to set.
         */
        public void setDelegateKeyListener(KeyListener delegateKeyListener) {
            this.delegateKeyListener = delegateKeyListener;
        }
        
		/**
         * @param event The key event passed on to the delegate.
         */
        public void keyPressed(KeyEvent event) {
            // Until a delegate is set, key events from items are dropped.
            if (this.delegateKeyListener != null) {
                this.delegateKeyListener.keyPressed(event);
            }
        }
        
        /**
         * @param event The key event passed on to the delegate.
         */
        public void keyReleased(KeyEvent event) {
        	// keyReleased does the same null check as keyPressed.
        	if (this.delegateKeyListener != null) {
        	    this.delegateKeyListener.keyReleased(event);
        	}
        }
	}
    
    /**
     * Add a KeyListener to the viewer.  Since FlowItems are Composites,
     * the composite needs to delegate to all the FlowItems.
     * 
     * @see org.eclipse.swt.widgets.Widget#addKeyListener(org.eclipse.swt.events.KeyListener)
     */
    public void addKeyListener( KeyListener keyListener ) {
    	// This overrides Composite.addKeyListener. The listener is not registered on this
    	// composite, it becomes the delegate for keys typed in any item, and a second call
    	// replaces the first listener.
    	this.keyListener.setDelegateKeyListener(keyListener);
    }
    
    /**
     * Remove a KeyListener to the viewer.  Since FlowItems are Composites,
     * The composite needs to delegate to all the FlowItems.
     * 
     * @see org.eclipse.swt.widgets.Widget#removeKeyListener(org.eclipse.swt.events.KeyListener)
     */
    public void removeKeyListener( KeyListener keyListener ) {
    	// The delegate is cleared only when it is the same instance that was passed in. Any other
    	// listener leaves it unchanged.
    	if (this.keyListener.getDelegateKeyListener() == keyListener) {
        	this.keyListener.setDelegateKeyListener(null);
        }
    }
}
