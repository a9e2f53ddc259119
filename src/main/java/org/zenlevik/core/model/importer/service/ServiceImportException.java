package org.zenlevik.core.model.importer.service;

import org.zenlevik.eclipse.ZenlevikException;

/**
 * Raised when an {@link IServiceImporter} cannot import services.
 */
public class ServiceImportException extends ZenlevikException {

	private static final long serialVersionUID = 1L;

	public ServiceImportException(String pluginId, Throwable cause) {
		super(pluginId, cause);
	}
}
