package org.zenlevik.core.model.persistence.batch;

import org.zenlevik.core.model.persistence.PersistenceManager;

/**
 * Tells whether the models are being worked on in a batch (generation, validation, project set-up),
 * during which the persistence provider keeps them in one shared resource set in memory.
 */
public class BatchPersistenceProviderUtils {

	/**
	 * @return true while the provider's shared resource set is on for the calling thread
	 */
	public static boolean isInMemoryMode() {
		return PersistenceManager.getProvider().isSharedResourceSet();
	}
}
