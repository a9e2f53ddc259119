/*
 * Builds one entry of the flow: an image label followed by a text field that the user cannot edit,
 * in a single row, with a selected flag of its own. A mouse-up on either the image or the text is
 * turned into a SelectionEvent that names this item and is sent to the listeners registered
 * through addSelectionListener. Key presses and releases in the text go to the item's own list of
 * key listeners, because addKeyListener and removeKeyListener override Composite's and keep their
 * own list. select and deselect change both the text highlight and the flag, while isSelected only
 * reads the flag.
 */
package org.zenlevik.designer.ui.controls;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.zenlevik.ui.ZenlevikUIConstants;

/**
 * The FlowItem class represents an individual item of a FlowComposite,
 * made of an image and a text.
 * 
 * Supported styles: NONE
 * 
 * Events supported: SelectionEvent
 *
 */
public class FlowItem extends Composite implements ZenlevikUIConstants {
    /**
     * Cached flag that indicates whether the item is selected
     */
    private boolean selected;

    /**
     * All the selection listeners
     */
    private List<SelectionListener> itemSelectedListeners = new ArrayList<SelectionListener>( );
    
    /**
     * Collection of listeners for all Keys events
     */
    private List<KeyListener> keyListeners = new ArrayList<KeyListener>( );

    /**
     * The Image Control
     */
    private Label imageControl;

    /**
     * The Text Control
     */
    private Text textControl;

    
    /**
     * Construct the FlowItem
     * 
     * @param parent The parent Composite
     * @param style ignored; SWT.NONE is always used
     */
    public FlowItem( Composite parent, int style ) {
        // The style argument is dropped, and the composite is always created with SWT.NONE.
        super( parent, SWT.NONE );
        createControls( );
    }

    /**
     * Creates the child controls
     */
    public void createControls( ) {
        // With zero spacing and zero margins, the image and the text sit next to each other with
        // no gap.
        RowLayout rowLayout = new RowLayout( SWT.HORIZONTAL );
        rowLayout.spacing = 0;
        rowLayout.marginLeft = 0;
        rowLayout.marginRight = 0;
        rowLayout.marginBottom =0;
        rowLayout.marginTop = 0;
        this.setLayout( rowLayout );
        
        imageControl = new Label( this, SWT.NONE );
        textControl = new Text( this, SWT.WRAP );
        
        // Both the imageControl and the textControl 
        // are delegates for the parent selection listener
        imageControl.addMouseListener( new MouseAdapter( ) {
            @Override
            public void mouseUp(MouseEvent event) {
                handleSelection( event );
            }
        });
        textControl.addMouseListener( new MouseAdapter( ) {
            @Override
            public void mouseUp(MouseEvent event) {
                handleSelection( event );
            }
        });   
        // The textControl is the delegate
        // for the parent key listener
        textControl.addKeyListener( new KeyAdapter( ) {
            @Override
            public void keyPressed(KeyEvent event) {
                handleKeyPressed( event );
            }
            public void keyReleased(KeyEvent event) {
                handleKeyReleased( event );
            }
        });   
        // Ensure that Text is not editable.
        textControl.addVerifyListener( new VerifyListener() {
            @Override
            public void verifyText(VerifyEvent event) {
                // Any verify event that comes from a key stroke is vetoed, so typing cannot change
                // the text. Events whose keyCode is 0 are let through.
                if (event.keyCode != 0) { // Allow mouse to select entire Text.
                    event.doit = false;
                }
            }
        });
    }

    
    /**
     * Sets the text 
     * 
     * @param text
     */
    public void setText(String text) {
        // If the text value does not end in a
        // semicolons, it will be appended in order
        // to adhere with standard formatting.
        if ( text != null && text.length() > 0 &&
                text.lastIndexOf( ';' ) != text.length() -1 ) {
            // A semicolon is appended unless the last character already is one. For example, "int
            // x" becomes "int x;", "a;" stays the same, and "a;b" becomes "a;b;". A null or empty
            // text is passed on unchanged.
            text += ";";
        }
        textControl.setText( text );
    }

    /**
     * Sets the image 
     * 
     * @param image 
     */
    public void setImage(Image image) {
       imageControl.setImage( image );
    }
    
    
    /**
     * Deselects the current Text
     */
    public void deselect() {
        // Removing the highlight and resetting the flag together keeps isSelected in step with
        // what is drawn.
        textControl.clearSelection( );
        this.selected = false;
    }
    
    /** 
     * Selects the current text
     */
    public void select( ) {
        // The text is highlighted, the focus goes to the image label, and the flag is set.
        // FlowComposite relies on this order when it selects several items, leaving the focus on
        // the last one selected.
        textControl.selectAll( );
        this.imageControl.setFocus( );
        this.selected = true;
    }

    /**
     * Return the selected flag
     * 
     * @return boolean
     */
    public boolean isSelected() {
        // The flag reflects only calls to select and deselect, not the text widget's own
        // highlight.
        return selected;
    }

    /**
     * Handle associating the event to the selection listeners
     * 
     * @param realEvent
     */
    private void handleSelection( MouseEvent realEvent ) {
        // Since the composite will delegate
        // to its children, translating the
        // event requires turning it into 
        // a new event with the proper item
        // (being the particular child selected)
        // attached to the event.
        Event event = new Event( );
        // Setting item to this lets FlowComposite cast event.item to a FlowItem. The copied
        // stateMask carries the Ctrl state that decides between a single selection and a multiple
        // one. The widget field stays the label or text that was clicked.
        event.item = this;
        event.x = realEvent.x;
        event.y = realEvent.y;
        event.stateMask = realEvent.stateMask;
        event.display = realEvent.display;
        event.widget = realEvent.widget;
        event.time = realEvent.time;
        event.data = realEvent.data;
        // The SelectionEvent constructor takes its fields from the Event built above.
        SelectionEvent selectionEvent = new SelectionEvent( event );
        fireSelectionEvent( selectionEvent );
    }
    
    /**
     * Fires the SelectionEvent
     * 
     * @param event
     */
    public void fireSelectionEvent( SelectionEvent event ) {
        // The size is read once before the loop, and the listeners are called in the order they
        // were registered.
        int size = itemSelectedListeners.size( );
        for ( int i=0; i < size; i++ ) {
            SelectionListener listener = itemSelectedListeners.get( i ); 
            listener.widgetSelected( event );
        }
     }

    /**
     * Passes the KeyEvent on to the KeyListeners
     * 
     * @param realEvent
     */
     private void handleKeyPressed( KeyEvent realEvent ) {
        // Key presses are passed on unchanged to each key listener, in the order they were
        // registered.
        int size = keyListeners.size( );
        for ( int i=0; i < size; i++ ) {
            KeyListener listener = keyListeners.get( i ); 
            listener.keyPressed( realEvent );
        }
    }

     
     /**
      * Passes the KeyEvent on to the KeyListeners
      * 
      * @param realEvent
      */
      private void handleKeyReleased( KeyEvent realEvent ) {
         // Key releases are passed on in the same way as key presses.
         int size = keyListeners.size( );
         for ( int i=0; i < size; i++ ) {
             KeyListener listener = keyListeners.get( i ); 
             listener.keyReleased( realEvent );
         }
     }

     
    /**
     * Allows anyone using the FlowItem to
     * register to be called back.
     * 
     * @param listener
     */
     public void addSelectionListener( SelectionListener listener ) {
         itemSelectedListeners.add( listener );
     }

     /**
      * Allows anyone to unregister in the usual way.
      * 
      * @param listener
      */
     public void removeSelectionListener( SelectionListener listener ) {
         itemSelectedListeners.remove( listener );
     }

     /**
      * Allows anyone using the FlowItem to
      * register to be called back.
      * 
      * @param listener
      */
      public void addKeyListener( KeyListener listener ) {
          // This overrides Composite.addKeyListener, so the listener is added to this item's own
          // list and not to the composite. It is called for keys typed in textControl.
          keyListeners.add( listener );
      }

      /**
       * Allows anyone to unregister in the usual way.
       * 
       * @param listener
       */
      public void removeKeyListener( KeyListener listener ) {
          keyListeners.remove( listener );
      }

      /**
       * Gives the focus to the image control of this widget
       *
       * @return boolean
       */
      public boolean setFocus( ) {
          // This overrides Composite.setFocus and sends the focus to the image label.
          // FlowComposite.deselectAll relies on it when it focuses the first item.
          return this.imageControl.setFocus( );
      }
}
