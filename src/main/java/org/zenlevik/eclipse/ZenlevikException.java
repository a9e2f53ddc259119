package org.zenlevik.eclipse;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * A checked error of the Zenlevik tools: a CoreException whose error status is tagged with the id
 * of the plug-in that raised it.
 */
public class ZenlevikException extends CoreException
{
	private static final long serialVersionUID = 1L;

	public ZenlevikException(String pluginId)
	{
		this(pluginId, (String) null);
	}

	public ZenlevikException(String pluginId, String message)
	{
		super(new Status(IStatus.ERROR, pluginId, message));
	}

	protected ZenlevikException(IStatus status)
	{
		super(status);
	}

	public ZenlevikException(String pluginId, Throwable cause)
	{
		super(new Status(IStatus.ERROR, pluginId, cause == null ? null : cause.getMessage(), cause));
	}
}
