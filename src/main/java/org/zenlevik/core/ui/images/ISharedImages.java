package org.zenlevik.core.ui.images;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Interface used to access the images stored on the repository.
 */
public interface ISharedImages
{
	/**
	 * String used to delimit folder and image names
	 */
	public final static String DELIMITER = "__";

	/**
	 * Returns the <code>Image</code> identified by the given image id.
	 */
	public Image getImage(ImageId imageId);

	/**
	 * Returns the <code>ImageDescriptor</code> identified by the given image id.
	 */
	public ImageDescriptor getImageDescriptor(ImageId imageId);
}
