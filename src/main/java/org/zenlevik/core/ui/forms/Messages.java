/*
 * Holds the localized texts for the editor's dialogs and for the derived-model alert on form
 * pages. When the class loads, the static block has NLS fill each public static field from the
 * properties bundle named by BUNDLE_NAME, matching each field to the key of the same name.
 */
package org.zenlevik.core.ui.forms;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{

  private static final String BUNDLE_NAME = "org.zenlevik.core.ui.forms.messages";//$NON-NLS-1$

  public static String CoreObjectEditor_derivedModelSaveDialog_message;

  public static String CoreObjectEditor_derivedModelSaveDialog_title;

  public static String CoreObjectEditor_externalChangeDialog_message;

  public static String CoreObjectEditor_externalChangeDialog_title;

  public static String CoreObjectEditor_modelLoadErrorDialog_message;

  public static String CoreObjectEditor_modelLoadErrorDialog_title;

  public static String ModelObjectFormPage_derivedModelDetails;

  public static String ModelObjectFormPage_derivedModelLabel;
  static
  {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  /**
   * Private so no instances are made; callers only read the static fields.
   */
  private Messages()
  {
  }
}
