package org.zenlevik.core.persistence.tools;

/**
 * A database connection profile, as a connection profile factory hands it out.
 */
public interface IConnectionProfileAdapter {

	/** @return the name of the profile */
	String getName();
}
