/*
 * Builds the popup text listing the mapping's operation inputs and outputs, one tab-indented "name
 * : type" line each, merged into a localized format. The mapping is set from outside through
 * setModel and read again on every getMessage call, so the text reflects whatever operation is
 * current at that moment.
 */
package org.zenlevik.designer.ui.webcontroller.actionmappings;

import java.util.List;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.osgi.util.NLS;
import org.zenlevik.core.model.service.Operation;
import org.zenlevik.core.model.variable.Output;
import org.zenlevik.core.model.variable.VariableDeclaration;
import org.zenlevik.core.model.web.ActionMapping;
import org.zenlevik.core.ui.providers.ZenlevikElementLabelProvider;

/**
 * Message provider for action handler information
 */
class InputsOutputsMessageProvider implements IMessageProvider {
  
  private ActionMapping model;
  
  public void setModel(ActionMapping newModel) {
    model = newModel;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.dialogs.IMessageProvider#getMessage()
   */
  public String getMessage() {
    // Stays null when there is no mapping or the mapping has no operation.
    String message = null;
    if(model != null) {
      Operation operation = model.getOperation();
      if(operation != null){
        List<VariableDeclaration> inputs = operation.getInputs();
        List<Output> outputs = operation.getOutputs();
        StringBuffer inputsText = new StringBuffer();
        StringBuffer outputsText = new StringBuffer();
        ZenlevikElementLabelProvider labelProvider = ZenlevikElementLabelProvider.DEFAULT_INSTANCE;
        if (!inputs.isEmpty()) {
          for(VariableDeclaration anInput : inputs) {
            // Example: an input named count whose type label is Integer adds "\tcount : Integer
            // \n".
            inputsText.append('\t').append(anInput.getName()).append(" : ")//$NON-NLS-1$
              .append(labelProvider.getText(anInput.getDataType())).append(" \n"); //$NON-NLS-1$
          }
        }
        else inputsText.append('\t').append(Messages.InputsOutputsMessageProvider_noInputsOutputsText).append('\n');
        // An empty list, here and for inputs above, gives a single tab-indented line with the
        // shared no-items text, so neither block is blank.
        if (!outputs.isEmpty()) {
          for(Output anOutput : outputs) {
            outputsText.append('\t').append(anOutput.getName()).append(" : ")//$NON-NLS-1$
              .append(labelProvider.getText(anOutput.getDataType())).append(" \n"); //$NON-NLS-1$
          }
        }
        else outputsText.append('\t').append(Messages.InputsOutputsMessageProvider_noInputsOutputsText).append('\n');
        
        // Placeholder {0} receives the inputs block and {1} the outputs block.
        message = NLS.bind(Messages.HandlerDetails_InputsOutputsPopup_textFormat, inputsText, outputsText);
      }
    }
    return message;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.dialogs.IMessageProvider#getMessageType()
   */
  public int getMessageType() {
    // The message is plain information with no severity.
    return IMessageProvider.NONE;
  }

}
