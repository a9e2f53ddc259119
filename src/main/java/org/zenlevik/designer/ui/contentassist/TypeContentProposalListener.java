package org.zenlevik.designer.ui.contentassist;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalListener;
import org.eclipse.swt.widgets.Text;
import org.zenlevik.designer.ui.controls.ZenlevikElementSelectionReceiver;

public class TypeContentProposalListener implements IContentProposalListener {

  private ZenlevikElementSelectionReceiver selectionReceiver;
  private Text textControl;

  // For helping figuring out indexes to insert and replacing text
  private static final int BEFORE_POSITION = 0;
  private static final int AFTER_POSITION = 1;

  public TypeContentProposalListener(ZenlevikElementSelectionReceiver selectionReceiver, Text textControl) {
    this.selectionReceiver = selectionReceiver;
    this.textControl = textControl;
  }

  public void proposalAccepted(IContentProposal proposal) {
    if (proposal instanceof TypeContentProposal) {
      TypeContentProposal tcp = (TypeContentProposal) proposal;

      //if supports multiselection, we will not set it as text, but remove the text that got added (Proposal list has replaced text by now)
      if (selectionReceiver.getAllowsMultipleSelections() && textControl != null) {
        String currentContent = textControl.getText();
        int position = textControl.getCaretPosition();

        // The boundaries also include '{', '}' and '$', unlike getCurrentTerm, so a whole variable
        // reference is removed.
        int start = getCurrentIdentifierBoundary(currentContent, position, BEFORE_POSITION);
        int end = getCurrentIdentifierBoundary(currentContent, position, AFTER_POSITION);

        String prefix = StringUtils.substring(currentContent, 0, start);
        String postfix = StringUtils.substring(currentContent, end);
        textControl.setText(prefix + postfix);

        //put cursor at start position
        int newCaretPosition = prefix.length();
        // The caret moves to where the removed text began.
        textControl.setSelection(newCaretPosition);

        //update selection since text control listener does not
        selectionReceiver.setSelection(tcp.getZenlevikElement());
      }
      else {
        selectionReceiver.setSelection(tcp.getZenlevikElement());
      }
    }
  }

  /**
   * Index works by indicating the position where text should be inserted. If before
   * position, then everything the value before the position needs to be search until we
   * hit something that is not an identifier. If the after position, the value is reversed
   * and then we search from the index until it hits something that is not an identifier
   * @param value
   * @param position
   * @param direction
   * @return
   */
  private final int getCurrentIdentifierBoundary(String value, int position, int direction) {

    int boundary = 0;
    char[] valueArray = null;

    if (direction == AFTER_POSITION) {
      valueArray = StringUtils.reverse(value).toCharArray();
      // The caret is mirrored into the reversed string so the same backward scan finds the end
      // boundary.
      position = value.length() - position;
    }
    else {
      valueArray = value.toCharArray();
    }

    // If no non-identifier character is found, the boundary stays 0, so the scan reaches the start
    // of the text or, for AFTER_POSITION, its end.
    for (int i = position - 1; i >= 0; i--) {
      if (!(Character.isLetterOrDigit(valueArray[i]) || 
          (valueArray[i] == '_') || (valueArray[i] == '.') || (valueArray[i] == '{') || 
          (valueArray[i] == '}') || (valueArray[i] == '$'))) {
        boundary = i + 1; //is a index where you can insert text
        break;
      }
    }

    if (direction == AFTER_POSITION)
      boundary = value.length() - boundary;

    return boundary;
  }

  public void proposalPopupClosed(ContentProposalAdapter adapter) {
    //do nothing
  }

  public void proposalPopupOpened(ContentProposalAdapter adapter) {
    //do nothing
  }
}
