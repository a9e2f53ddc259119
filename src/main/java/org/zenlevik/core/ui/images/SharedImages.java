package org.zenlevik.core.ui.images;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 *         This class is the central location to manage ZenleVik images.
 * 
 *         Note that the Image/ImageDescriptor pair for each id is cached in
 *         the plugin's ImageRegistry; thus images are not required to be
 *         explicitly disposed.
 */
public class SharedImages implements ISharedImages {
	/**
	 * Singleton instance of SharedImages to return.
	 */
	private static SharedImages _instance = null;

	/**
	 * Returns the singleton instance, creating it on first use.
	 * 
	 * @return the shared instance
	 */
	public static SharedImages getInstance() {
		// The lazy create is unsynchronized, so concurrent first calls can create more than one
		// instance; the instance holds no state, so any of them serves.
		if (_instance == null)
			_instance = new SharedImages();
		return _instance;
	}

	/**
	 * Gets image for symbolic name.
	 * 
	 * Use getImage(ImageId id) to validate an image id at compile time.
	 * 
	 * @param symbolicName
	 *            name of image to return.
	 * @return image for symbolicName
	 */
	@Deprecated
	public Image getImage(String symbolicName) {
		return SharedImageRepository.getImage(symbolicName);
	}

	/**
	 * Gets image descriptor for symbolic name.
	 * 
	 * Use getImageDescriptor(ImageId id) to validate
	 * an image id at compile time.
	 * 
	 * @param symbolicName
	 *            name of image descriptor to return.
	 * @return image descriptor for symbolicName
	 */
	@Deprecated
	public ImageDescriptor getImageDescriptor(String symbolicName) {
		return SharedImageRepository.getImageDescriptor(symbolicName);
	}

	/**
	 * Gets image for zenlevik image id.
	 * 
	 * @param id
	 *            zenlevik image id.
	 * @return image for zenlevik image id.
	 */
	public Image getImage(ImageId id) {
		// A null id, or an id whose image is not shared, yields null.
		Image image = SharedImageRepository.getImage(id);
		return image;
	}

	/**
	 * This overload takes the ImageId of another package and hands off to that package's
	 * repository, not this one.
	 */
	public Image getImage(org.zenlevik.ui.images.ImageId id) {
		return org.zenlevik.ui.images.SharedImageRepository.getImage(id);
	}
	/**
	 * Gets image descriptor for image id.
	 * 
	 * @param id
	 *            zenlevik image id.
	 * @return image descriptor for zenlevik image id.
	 */
	public ImageDescriptor getImageDescriptor(ImageId id) {
		return SharedImageRepository.getImageDescriptor(id);
	}
}
