package org.zenlevik.ui.images;

/**
 * The images of the shared UI layer, each with its path inside the bundle. Constants are named
 * FOLDER__NAME like those of org.zenlevik.core.ui.images.ImageId.
 */
public enum ImageId
{
	EDIT_SMALL__COLLECTIONTYPE("icons/edit/small/collectiontype.gif"), //$NON-NLS-1$
	EDIT_SMALL__DESCRIPTION("icons/edit/small/description.gif"), //$NON-NLS-1$
	EDIT_SMALL__KEY("icons/edit/small/key.gif"); //$NON-NLS-1$

	private final String path;

	private ImageId(String path)
	{
		this.path = path;
	}

	/**
	 * @return the path of the image file relative to the bundle root
	 */
	public String getPath()
	{
		return path;
	}
}
