/*
 * Holds the localized strings of the action mapping screens as public static fields, filled
 * through Eclipse NLS.
 */
package org.zenlevik.designer.ui.webcontroller.actionmappings;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
  /**
   * NLS loads the properties file for this base name and assigns each public static field the
   * value of the key with the same name, so a renamed field needs its key renamed too.
   */
  private static final String BUNDLE_NAME = "org.zenlevik.designer.ui.webcontroller.actionmappings.messages"; //$NON-NLS-1$
  public static String HandlerDetails_InputsOutputsLink_label;
  public static String HandlerDetails_InputsOutputsPopup_textFormat;
  public static String HandlerDetails_operationLabel;
  public static String HandlerDetails_operationLink_tooltip;
  public static String HandlerDetails_orLabel;
  public static String HandlerDetails_variableLabel;
  public static String InputsOutputsMessageProvider_noInputsOutputsText;
  public static String URLMappingDetails_ErrorViewSection_description;
  public static String URLMappingDetails_ErrorViewSection_title;
  public static String URLMappingDetails_RequestHandlerSection_description;
  public static String URLMappingDetails_RequestHandlerSection_title;
  public static String URLMappingDetails_urlLabel;
  public static String URLMappingDetails_ValidationSection_title;
  public static String URLMappingDetails_ViewSection_title;
  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  /**
   * Private constructor: the class only carries static strings.
   */
  private Messages() {}
}
