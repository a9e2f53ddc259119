package org.zenlevik.ui.images;

import org.eclipse.swt.graphics.Image;

/**
 * Hands out the shared images of the UI layer (see ImageId); they are owned by the plug-in and
 * must not be disposed by their users.
 */
public class SharedImages
{
	private static final SharedImages INSTANCE = new SharedImages();

	public static SharedImages getInstance()
	{
		return INSTANCE;
	}

	public Image getImage(ImageId id)
	{
		return SharedImageRepository.getImage(id);
	}
}
