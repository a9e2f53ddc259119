package org.zenlevik.core.generation;

import java.net.URL;

/**
 * A library that generated code needs, added to a project when it is initialized.
 */
public interface IResourceDependency {

	/** @return the location of the library's jar */
	URL getJARLocation();
}
