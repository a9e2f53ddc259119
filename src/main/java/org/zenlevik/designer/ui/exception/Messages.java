/*
 * Holds the localized strings for the exception editor, its wizard and its overview page. The
 * static block loads the bundle named by BUNDLE_NAME and gives each public field the value of the
 * key with the same name.
 */
package org.zenlevik.designer.ui.exception;

import org.eclipse.osgi.util.NLS;

public class Messages
  extends NLS {

  private static final String BUNDLE_NAME = "org.zenlevik.designer.ui.exception.messages"; //$NON-NLS-1$

  public static String ExceptionFormEditor_codeGenerationPageTitle;

  public static String ExceptionFormEditor_codeGenerationTabText;

  public static String ExceptionFormEditor_OverviewTab_label;

  public static String NewExceptionWizard_windowTitle;

  public static String OverviewPage_activitiesSectionTitle;

  public static String OverviewPage_codeGenerationLinkText;

  public static String OverviewPage_formTitle;

  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  /**
   * Private because callers only read the static fields.
   */
  private Messages() {
  }
}
