/*
 * Labels for the cut, copy and paste actions, filled by NLS from the actions messages bundle into
 * the matching static fields when the class loads.
 */
package org.zenlevik.core.ui.forms.actions;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{

  private static final String BUNDLE_NAME = "org.zenlevik.core.ui.forms.actions.messages";//$NON-NLS-1$

  public static String CopyAction_label;

  public static String CutAction_label;

  public static String PasteAction_label;
  static
  {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  private Messages()
  {
  }
}
