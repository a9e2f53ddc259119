/*
 * Decorates folder icons in workspace viewers. A folder whose reference key has the SERVICE type
 * gets an image, built once per base icon, that layers its base icon over the service image.
 * Every other element, and all label text, is left undecorated. refresh finds the registered decorator by id and queues a
 * label-change event on the UI thread, so viewers query the decoration again.
 */
package org.zenlevik.core.ui.decorators;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IDecoratorManager;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.images.ImageId;

public class FolderDecorator extends LabelProvider implements ILabelDecorator
{
    // Composite images by base image, disposed with this decorator.
    private final Map<Image, Image> compositeImages = new HashMap<Image, Image>();
    /*
     * Overlays the base image with the Zenlevik container image of the folder,
     * if the folder has one.
     */
    public Image decorateImage( final Image baseImage, Object element )
    {
        // Null means no decoration, for elements that are not folders and for folders without a
        // container image.
        Image result = null;
        if( !( element instanceof IFolder ) ) {
            return null;
        }
        
        final Image zenlevikContainerImage = getZenlevikContainerImage((IFolder)element);
        if(zenlevikContainerImage != null){
	        
	        // The composite takes the base image's size, so the decorated icon keeps the size of
	        // the undecorated one.
	        Rectangle baseImageBounds = baseImage.getBounds(); 
	        final Point baseImageSize = new Point(baseImageBounds.width, baseImageBounds.height);
	
	        CompositeImageDescriptor compositImageDesc = new CompositeImageDescriptor()
	        {
	            /**
	             * Draws the container image at (0,0) and the base image on top of it.
	             */
	            protected void drawCompositeImage( int width, int height )
	            {
	                // The base image is drawn second, so it sits on top of the container image
	                // wherever both have pixels.
	                drawImage( zenlevikContainerImage.getImageData(), 0, 0 );
	                drawImage( baseImage.getImageData(), 0, 0 );
	            }
	
	            protected Point getSize()
	            {
	                return baseImageSize;
	            }
	        };
	        
	        // The composite is built once per base image and reused from the cache.
	        result = compositeImages.get( baseImage );
	        if( result == null ) {
	            result = compositImageDesc.createImage( );
	            compositeImages.put( baseImage, result );
	        }
        }
        return result;
    }
    
    public void dispose( )
    {
        for( Image image : compositeImages.values( ) ) {
            image.dispose( );
        }
        compositeImages.clear( );
        super.dispose( );
    }

    public String decorateText( String text, Object element )
    {
        // Returning null leaves the label text as it is.
        return null;
    }
    
    public Image getZenlevikContainerImage(IFolder folder){
		Image result = null;
	
    	ICoreReference key = ReferenceAdapterUtils.getKey(folder);
    	// A folder with no key gets no image, and so does a key of any type other than SERVICE.
    	if(key == null){
    		return result;
    	}
    	else if(CommonZenlevikTypes.SERVICE.equals(key.getType())){
        	result = ImageId.CORE_TYPE_SMALL__SERVICE.getImage();
        }
		return result;
	}
    
    /*
     * This will force the specified object to be decorated by this decorator,
     * when it is queried.
     * 
     * @param resource
     */
    public void refresh( IResource resource )
    {
        IDecoratorManager decoratorManager = ZenlevikCoreUIPlugin.getDefault().getWorkbench().getDecoratorManager( );
        // The manager returns null when no enabled decorator has this id, and then no event is
        // fired.
        ILabelDecorator decorator = decoratorManager.getLabelDecorator( "org.zenlevik.designer.ui.folderdecorator" );
        if( decorator != null )
        {
            // The event names the looked-up decorator as its source, but it is delivered to this
            // instance's own listeners.
            final LabelProviderChangedEvent event = new LabelProviderChangedEvent( decorator, resource );
            fireLabelEvent( event );
        }
    }
    
    private void fireLabelEvent( final LabelProviderChangedEvent event )
    {
        // asyncExec queues the notification on the display thread, so refresh can be called from
        // any thread and returns before listeners run.
        Display.getDefault( ).asyncExec( new Runnable( )
        {
            public void run( )
            {
                fireLabelProviderChanged( event );
            }
        } );
    }
}
