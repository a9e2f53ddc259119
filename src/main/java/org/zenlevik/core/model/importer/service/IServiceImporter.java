package org.zenlevik.core.model.importer.service;

import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.persistence.PersistenceException;

/**
 * Imports services from an outside description into a model project; contributed to the extension
 * point org.zenlevik.ui.IServiceImporter.
 */
public interface IServiceImporter {

	void importServices(Project project) throws ServiceImportException, PersistenceException;
}
