package org.zenlevik.ui.images;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;

/**
 * Loads the images of ImageId from the bundle into the plug-in's image registry, once each; the
 * registry disposes them with the plug-in.
 */
public class SharedImageRepository
{
	private static final String KEY_PREFIX = "org.zenlevik.ui.images."; //$NON-NLS-1$

	/**
	 * @return the image, or null for a null id
	 */
	public static Image getImage(ImageId id)
	{
		if (id == null)
			return null;
		ImageRegistry registry = ZenlevikCoreUIPlugin.getDefault().getImageRegistry();
		String key = KEY_PREFIX + id.name();
		if (registry.getDescriptor(key) == null)
		{
			ImageDescriptor descriptor = ImageDescriptor.createFromURL(
					FileLocator.find(ZenlevikCoreUIPlugin.getDefault().getBundle(), new Path(id.getPath()), null));
			registry.put(key, descriptor);
		}
		return registry.get(key);
	}
}
