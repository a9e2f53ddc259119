package org.zenlevik.core.jpt;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.Version;

/**
 * Answers questions about the installed Java Persistence Tools.
 */
public class JPTFacade {

	/** The bundle whose version is taken as the version of the tools. */
	private static final String JPT_BUNDLE = "org.eclipse.jpt.db"; //$NON-NLS-1$

	/**
	 * @param version a major or major.minor version, e.g. "2.0"
	 * @return whether the installed tools have that version; false when they are not installed
	 */
	public static boolean isVersion(String version) {
		Bundle bundle = Platform.getBundle(JPT_BUNDLE);
		if (bundle == null) {
			return false;
		}
		Version wanted = Version.parseVersion(version);
		Version installed = bundle.getVersion();
		return installed.getMajor() == wanted.getMajor()
				&& (version.indexOf('.') < 0 || installed.getMinor() == wanted.getMinor());
	}
}
