/*
 * Holds the localized strings for the folder wizard. The static block loads the bundle at
 * BUNDLE_NAME and assigns each public field the value of the key with the same name.
 */
package org.zenlevik.designer.ui.folder;

import org.eclipse.osgi.util.NLS;

public class Messages
    extends NLS {

  private static final String BUNDLE_NAME = "org.zenlevik.designer.ui.folder.messages"; //$NON-NLS-1$

  public static String NewFolderWizard_createFolderOperationLabel;

  public static String NewFolderWizard_folderCreationErrorDialog_title;

  public static String NewFolderWizard_newFolderActionLabel;

  public static String NewFolderWizard_windowTitle;

  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  private Messages() {
  }
}
