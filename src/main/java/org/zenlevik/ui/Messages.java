package org.zenlevik.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Texts of the shared wizard pages of org.zenlevik.ui.wizard (summary page and its content
 * provider). NLS fills each public static String field from the key of the same name in
 * org/zenlevik/ui/messages.properties.
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "org.zenlevik.ui.messages"; //$NON-NLS-1$

	public static String ActionContentProvider_errorConstructingSummary;
	public static String SummaryWizardPage_defaultBrowserTrayURL;
	public static String SummaryWizardPage_pageMessage;
	public static String SummaryWizardPage_pageName;
	public static String SummaryWizardPage_pageTitle;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
