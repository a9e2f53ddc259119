/*
 * STAND-IN for the licensing bundle com.zenlevik.licensing, which no registry serves.
 * It refuses every operation: no key, setting or date makes a check pass.
 */
package com.zenlevik.licensing;

/**
 * Stand-in licence manager: every operation is refused.
 */
public final class LicenseManager {

	private static final LicenseManager INSTANCE = new LicenseManager();

	private LicenseManager() {
	}

	public static LicenseManager getInstance() {
		return INSTANCE;
	}

	/**
	 * @param operationId the id of the editor or action asking to run
	 * @return always false: this installation holds no licence
	 */
	public boolean validateOperation(String operationId) {
		return false;
	}
}
