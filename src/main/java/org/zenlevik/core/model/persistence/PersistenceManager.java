package org.zenlevik.core.model.persistence;

/**
 * Gives access to the persistence provider of the models (one for the workspace).
 */
public class PersistenceManager {

	private static final PersistenceProvider PROVIDER = new PersistenceProvider();

	public static PersistenceProvider getProvider() {
		return PROVIDER;
	}
}
