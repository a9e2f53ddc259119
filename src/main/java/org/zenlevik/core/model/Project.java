package org.zenlevik.core.model;

/**
 * The model project: the container of all the models of an Eclipse project. Feature 10 is the default
 * action-mapping (URL) extension.
 */
public interface Project extends Container {

	/** @return the extension appended to the URLs of new action mappings, e.g. "html" */
	String getDefaultActionMappingExtension();
}
