package org.zenlevik.eclipse.util;

import org.eclipse.core.runtime.IPath;

/**
 * Helpers on workspace paths.
 */
public class PathUtils
{
	/**
	 * Gives the path with its last segment renamed, keeping the file extension. For example
	 * /p/models/Order.datatype renamed to Customer gives /p/models/Customer.datatype.
	 */
	public static IPath rename(IPath path, String newName)
	{
		String extension = path.getFileExtension();
		IPath renamed = path.removeLastSegments(1).append(newName);
		return extension == null ? renamed : renamed.addFileExtension(extension);
	}

	/**
	 * @return the path relative to the base path, or the path itself when the base is not a prefix
	 */
	public static IPath getRelativePath(IPath path, IPath base)
	{
		return base.isPrefixOf(path) ? path.makeRelativeTo(base) : path;
	}
}
