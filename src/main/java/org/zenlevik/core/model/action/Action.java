package org.zenlevik.core.model.action;

import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.service.Operation;

/**
 * An action: a flow of steps implementing an operation, stored in a file in the operation's folder.
 */
public interface Action extends Core {

	/** @return the operation whose folder holds the action */
	Operation getOperation() throws PersistenceException;
}
