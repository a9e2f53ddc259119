/*
 * Holds the localized strings for this package as public static fields that are filled once, when
 * the class loads, from the properties bundle named below.
 */
package org.zenlevik.core.ui;

import org.eclipse.osgi.util.NLS;

public final class Messages extends NLS
{
	private static final String BUNDLE_NAME = "org.zenlevik.core.ui.messages"; //$NON-NLS-1$

	public static String DataBindingWidgetFactory_EXCEPTION_NULL_DATA_BINDING_PROVIDER;

	public static String MethodSelectionDialog_title;

	public static String MethodSelectionDialog_errorMethodName;

	public static String ZenlevikCoreUIPlugin_ErrorAlertDialog_defaultReasonText;

	public static String ZenlevikCoreUIPlugin_BundleDetailsStatus_vendorNameLabel;

	public static String ZenlevikCoreUIPlugin_BundleDetailsStatus_pluginNameLabel;

	public static String ZenlevikCoreUIPlugin_BundleDetailsStatus_pluginIDLabel;

	public static String ZenlevikCoreUIPlugin_BundleDetailsStatus_versionLabel;

	/**
	 * NLS.initializeMessages assigns each public static String field the bundle value whose key
	 * equals the field's name, so renaming a field needs the same change to its key.
	 */
	static
	{
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Only the static fields are used, so no instances are created.
	 */
	private Messages()
	{
	}
}
