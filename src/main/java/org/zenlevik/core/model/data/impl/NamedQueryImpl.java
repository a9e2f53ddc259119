package org.zenlevik.core.model.data.impl;

import org.zenlevik.core.model.data.DataPackage;
import org.zenlevik.core.model.data.NamedQuery;
import org.zenlevik.core.model.impl.CoreImpl;

/**
 * A named query.
 */
public class NamedQueryImpl extends CoreImpl implements NamedQuery {

	public NamedQueryImpl() {
		super(DataPackage.eINSTANCE.getNamedQuery());
	}
}
