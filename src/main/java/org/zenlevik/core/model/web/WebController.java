package org.zenlevik.core.model.web;

import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.zenlevik.core.model.Container;
import org.zenlevik.core.model.bean.Bean;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.service.Operation;

/**
 * A Spring MVC controller: a container of operations, with its URL mappings, init binders, model
 * attributes and variables.
 */
public interface WebController extends Bean, Container {

	EList<ActionMapping> getActionMappings();

	/** @return the request mapping of the controller class itself, or null */
	ActionMapping getControllerRequestMapping();

	EList<InitBinder> getInitBinders();

	EList<ModelAttribute> getModelAttributes();

	/** @return the operations stored in the controller's folder */
	List<Operation> getOperations() throws PersistenceException;
}
