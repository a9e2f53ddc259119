package org.zenlevik.core.ui.wizards;

import org.eclipse.osgi.util.NLS;

/**
 * Texts of the new-object wizard base and its name, container and URL mapping groups. NLS fills
 * each public static String field from the key of the same name in
 * org/zenlevik/core/ui/wizards/messages.properties.
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "org.zenlevik.core.ui.wizards.messages"; //$NON-NLS-1$

	public static String CreateURLMappingComposite_0;
	public static String CreateURLMappingComposite_1;
	public static String NewZenlevikCoreWizard_creationErrorMessage;
	public static String NewZenlevikCoreWizard_openEditorErrorMessage;
	public static String NewZenlevikCoreWizard_openEditorErrorTitle;
	public static String URLMappingPanel_headerLabel;
	public static String ZenlevikContainerSelectionGroup_selectContainerLabel;
	public static String ZenlevikCoreAndContainerGroup_InvalidContainer;
	public static String ZenlevikCoreAndContainerGroup_containerNotSpecifiedMessage;
	public static String ZenlevikCoreAndContainerGroup_emptyNameMessage;
	public static String ZenlevikCoreAndContainerGroup_invalidResourceNameMessage;
	public static String ZenlevikCoreAndContainerGroup_resourceAlreadyExistsMessage;
	public static String ZenlevikResourceAndContainerGroup_0;
	public static String ZenlevikResourceAndContainerGroup_1;
	public static String ZenlevikResourceAndContainerGroup_2;
	public static String ZenlevikResourceAndContainerGroup_4;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
