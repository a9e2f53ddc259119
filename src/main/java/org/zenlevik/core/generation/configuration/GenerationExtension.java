package org.zenlevik.core.generation.configuration;

/**
 * The default locations of generated artifacts: the folders (relative to the target project) per
 * artifact type, and the target project of a category that is generated into the modeling project
 * itself.
 */
public class GenerationExtension {

	/** The folder of the "java" and "java.test" artifacts. */
	public static final String DEFAULT_JAVA_LOC = "src"; //$NON-NLS-1$

	/** The folder of the "resource", "resource.test" and "config" artifacts. */
	public static final String DEFAULT_RESOURCE_LOC = "resources"; //$NON-NLS-1$

	/** The folder of the "web.application" artifacts. */
	public static final String DEFAULT_WEB_APPLICATION_LOC = "WebContent"; //$NON-NLS-1$

	/** The project name of a category mapping that stands for the modeling project. */
	public static final String DEFAULT_WEB_PROJECT = "${project}"; //$NON-NLS-1$
}
