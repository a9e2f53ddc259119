/*
 * STAND-IN for the licensing bundle com.zenlevik.licensing, which no registry serves.
 * It answers as an unlicensed installation: no product, no trial, expired since the epoch.
 */
package com.zenlevik.licensing;

import java.util.Date;

/**
 * Stand-in for the licence state of the installation: always unlicensed.
 */
public final class ZenlevikLicensingPlugin {

	private ZenlevikLicensingPlugin() {
	}

	public static String getProduct() {
		return ""; //$NON-NLS-1$
	}

	public static boolean isTrial() {
		return false;
	}

	public static Date getExpiration() {
		return new Date(0);
	}
}
