/*
 * Holds the expression editor's localized UI strings. When the class is first used, its static
 * initializer has NLS fill each public static String field from the messages bundle, matching
 * field names to keys, so a renamed field needs its key renamed too.
 */
package org.zenlevik.designer.ui.controls.expressioneditor;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
  private static final String BUNDLE_NAME = "org.zenlevik.designer.ui.controls.expressioneditor.messages"; //$NON-NLS-1$

  public static String ExpressionEditor_AvailableFunctionsLabel;

  public static String ExpressionEditor_CancelMenuOption;

  public static String ExpressionEditor_CollectionFunctionsHyperlink_label;

  public static String ExpressionEditor_CopyMenuOption;

  public static String ExpressionEditor_currentCollectionTreeLabel;

  public static String ExpressionEditor_CutMenuOption;

  public static String ExpressionEditor_DateFunctionsHyperlink_label;

  public static String ExpressionEditor_EditMenu;

  public static String ExpressionEditor_FileMenu;

  public static String ExpressionEditor_InsertMenu;

  public static String ExpressionEditor_MathFunctionsHyperlink_label;

  public static String ExpressionEditor_ParseError;

  public static String ExpressionEditor_ParseErrorMessage;

  public static String ExpressionEditor_PasteMenuOption;

  public static String ExpressionEditor_SaveMenuOption;

  public static String ExpressionEditor_SystemFunctionsHyperlink_label;

  public static String ExpressionEditor_TextFunctionsHyperlink_label;

  public static String ExpressionEditor_titleBar;

  public static String ExpressionEditor_variablesTreeLabel;

  /**
   * Running in a static initializer means the strings are loaded before any field can be read
   * through the class.
   */
  static
  {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  /**
   * Private so the class is never instantiated; it is used only through its static fields.
   */
  private Messages()
  {
  }
}
