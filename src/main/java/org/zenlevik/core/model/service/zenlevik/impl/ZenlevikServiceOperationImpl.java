package org.zenlevik.core.model.service.zenlevik.impl;

import java.util.ArrayList;
import java.util.List;

import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.action.Action;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.service.impl.OperationImpl;
import org.zenlevik.core.model.service.zenlevik.ZenlevikPackage;
import org.zenlevik.core.model.service.zenlevik.ZenlevikServiceOperation;

/**
 * An operation implemented by the actions in its folder.
 */
public class ZenlevikServiceOperationImpl extends OperationImpl implements ZenlevikServiceOperation {

	public ZenlevikServiceOperationImpl() {
		super(ZenlevikPackage.eINSTANCE.getZenlevikServiceOperation());
	}

	public List<Action> getActions() throws PersistenceException {
		List<Action> actions = new ArrayList<Action>();
		for (ICoreReference reference : getChildrenReferences(false, new ZenlevikType[] { CommonZenlevikTypes.ACTION }))
			actions.add((Action) load(reference));
		return actions;
	}

	public void setEntryPoint(Action action) {
		eSet(ZenlevikPackage.eINSTANCE.getZenlevikServiceOperation_EntryPoint(), action);
	}
}
