/*
 * Stand-in for the EMF Transaction library (org.eclipse.emf.transaction), which no registry serves
 * in a version that runs on this platform. Only what the plug-in calls is here.
 */
package org.eclipse.emf.transaction.util;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * Finds the transactional editing domain that manages a model object.
 */
public class TransactionUtil
{
	/**
	 * @return the domain whose resource set holds the object's resource, or null when the object
	 *         is in none
	 */
	public static TransactionalEditingDomain getEditingDomain(EObject object)
	{
		EditingDomain domain = AdapterFactoryEditingDomain.getEditingDomainFor(object);
		return domain instanceof TransactionalEditingDomain ? (TransactionalEditingDomain) domain : null;
	}
}
