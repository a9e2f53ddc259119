package org.zenlevik.core.model.service.zenlevik;

import java.util.List;

import org.zenlevik.core.model.action.Action;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.service.Operation;

/**
 * An operation implemented in the model by actions (files in the operation's folder), one of which
 * is its entry point.
 */
public interface ZenlevikServiceOperation extends Operation {

	/** @return the actions stored in the operation's folder */
	List<Action> getActions() throws PersistenceException;

	void setEntryPoint(Action action);
}
