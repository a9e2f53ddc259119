package org.zenlevik.core.model.service;

import org.zenlevik.core.model.Container;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.bean.Method;
import org.zenlevik.core.model.persistence.PersistenceException;

/**
 * An operation of a service or web controller: a method stored as a container (its folder holds
 * its implementation). Feature 11 is the API flag.
 */
public interface Operation extends Method, Container {

	void setApi(boolean api);

	/** @return the core (service or web controller) the operation belongs to */
	Core getIndexedParent() throws PersistenceException;
}
