package org.zenlevik.core.persistence.tools;

import java.util.List;

/**
 * Lists, opens and creates database connection profiles; contributed to the extension point
 * {@value ConnectionProfileFactoryRegistry#EXTENSION_POINT_ID}.
 */
public interface IConnectionProfileFactory {

	/** @return the names of the known connection profiles */
	List<String> connectionProfileNames();

	/** @return the profile of the given name, or null when there is none */
	IConnectionProfileAdapter buildConnectionProfile(String name);

	/**
	 * Lets the user create a new connection profile.
	 * 
	 * @return the name of the new profile, or null when none was created
	 */
	String createNewConnectionProfile();
}
