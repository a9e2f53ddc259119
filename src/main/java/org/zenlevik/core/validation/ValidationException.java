package org.zenlevik.core.validation;

import org.eclipse.core.runtime.CoreException;

/**
 * A failure while validating models (writing their problem markers), carrying the status of the
 * exception that caused it.
 */
public class ValidationException extends CoreException {

	private static final long serialVersionUID = 1L;

	public ValidationException(CoreException cause) {
		super(cause.getStatus());
	}
}
