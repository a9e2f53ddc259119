package org.zenlevik.core.model.persistence;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.zenlevik.eclipse.ZenlevikException;

/**
 * Thrown when a model file cannot be read, written or found.
 */
public class PersistenceException extends ZenlevikException {

	private static final long serialVersionUID = 1L;

	public PersistenceException(String message) {
		this(message, null);
	}

	public PersistenceException(Throwable cause) {
		this(cause.getMessage(), cause);
	}

	public PersistenceException(String message, Throwable cause) {
		super(new Status(IStatus.ERROR, "org.zenlevik.core.ui", message, cause)); //$NON-NLS-1$
	}
}
