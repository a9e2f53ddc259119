package org.zenlevik.core.model.action.impl;

import org.zenlevik.core.model.action.Action;
import org.zenlevik.core.model.action.ActionPackage;
import org.zenlevik.core.model.impl.CoreImpl;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.service.Operation;

/**
 * An action, stored in a file in the folder of its operation.
 */
public class ActionImpl extends CoreImpl implements Action {

	public ActionImpl() {
		super(ActionPackage.eINSTANCE.getAction());
	}

	/** @return the operation owning the folder of the action's file */
	public Operation getOperation() throws PersistenceException {
		return (Operation) load(getReference().getParent());
	}
}
