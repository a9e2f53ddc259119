/*
 * Defines bracketed placeholder tokens that translated strings embed at the point where an
 * annotation list, category, project name, path, builder name or nature name is to be put in. Code
 * that fills these strings replaces each token literally, so a token's text must match the
 * translations exactly.
 */
package org.zenlevik.core.ui;

import org.zenlevik.common.constants.CommonConstants;

/**
 * Implementers also inherit every constant from CommonConstants.
 */
public interface InternationalizationConstants extends CommonConstants
{
	//Token used in string translations to denote the location of an object's annotations (e.g. "@TransactionAttribute")
	public static final String ANNOTATIONS_LIST_TOKEN = "[ANNOTATIONS_LIST]"; //$NON-NLS-1$
	
	//Token used in string translations to denote the location of an object's category (e.g. "WEB-INF", "source folder")
	public static final String CATEGORY_TOKEN = "[CATEGORY]"; //$NON-NLS-1$
	
	//Token used in string translations to denote the name of a project.
	//Example: "GreeterProject"
	public static final String PROJECT_NAME_TOKEN = "[PROJECT_NAME]"; //$NON-NLS-1$
	
	//Token used in string translations to denote the location of a file path (e.g. "/com/mypackage/ChildObject.java")
	public static final String PATH_TOKEN = "[PATH]"; //$NON-NLS-1$
	
	//Token used in string translations to denote the name of a builder (e.g. "Java Builder", "Zenlevik Builder")
	public static final String BUILDER_NAME_TOKEN = "[BUILDER_NAME]"; //$NON-NLS-1$
	
	//Token used in string translations to denote the name of a project nature (e.g. "Java", "Zenlevik")
	public static final String NATURE_NAME_TOKEN = "[NATURE_NAME]"; //$NON-NLS-1$

}
