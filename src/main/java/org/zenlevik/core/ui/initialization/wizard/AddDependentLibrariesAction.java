/*
 * Stores the library dependencies to add under LIBRARY_DEPENDENCIES in the initialization model
 * and lists their jar file names on the summary page. The isMaven flag only picks which heading
 * the summary uses.
 */
package org.zenlevik.core.ui.initialization.wizard;

import java.net.URL;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.zenlevik.core.generation.IResourceDependency;
import org.zenlevik.core.generation.initializer.ProjectInitializationData;

/**
 * 
 * Action to add additional classpath library dependencies.
 *
 */
public class AddDependentLibrariesAction implements InitializationAction {

	private List<IResourceDependency> librariesToAdd;
	private boolean isMaven;
	
	public AddDependentLibrariesAction(List<IResourceDependency> librariesToAdd, boolean isMaven) {
		this.librariesToAdd = librariesToAdd;
		this.isMaven = isMaven;
	}
	
	@Override
	public void applyToModel(ProjectInitializationData data) {
		data.setInitializationValue("LIBRARY_DEPENDENCIES", librariesToAdd); //$NON-NLS-1$
	}

	@Override
	public int displayPriority() {
		return 175;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		if ((librariesToAdd != null) && (librariesToAdd.size() > 0)) {
			for (IResourceDependency dependency : librariesToAdd) {
				// Each entry keeps its trailing "<br>", so two libraries give
				// "a.jar<br>b.jar<br>"; null or empty input gives "".
				sb.append(getJarName(dependency.getJARLocation())).append("<br>"); //$NON-NLS-1$
			}
		}
		return sb.toString();
	}
	
	/**
	 * Takes the text after the last slash of URL.getFile(), which includes any query part.
	 * Example: "/libs/foo-1.0.jar" gives "foo-1.0.jar"; a value with no slash is returned whole.
	 */
	public static String getJarName(URL url) {
		String file = url.getFile();
		int idx = StringUtils.lastIndexOf(file, "/"); //$NON-NLS-1$
        if(idx >= 0) {
    		return StringUtils.substring(file, idx + 1);
        }
		return file;
	}
		
	@Override
	public String getSummaryTitle() {
		if (isMaven) {
			return Messages.InitializationSummaryPage_dependenciesSummaryMavenHeader;
		}
		return Messages.InitializationSummaryPage_dependenciesSummaryHeader;
	}
}
