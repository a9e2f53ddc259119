/*
 * Hyperlink listener for links that have no action yet: activating one opens an information dialog
 * on the active shell saying the feature is not available.
 */
package org.zenlevik.core.ui.forms;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;

public class UnimplementedHyperlinkListener extends HyperlinkAdapter implements IHyperlinkListener
{

  /**
   * The listener holds no state, so this one instance can be added to any number of links.
   */
  public static final UnimplementedHyperlinkListener INSTANCE = new UnimplementedHyperlinkListener();

  public void linkActivated(HyperlinkEvent event)
  {
    MessageDialog.openInformation(event.widget.getDisplay().getActiveShell(), "Feature Not Available",
      "This feature is not implemented at this time.");
  }
}
