/*
 * Edits which handler an action mapping uses: a variable picker, an "or" separator, a required
 * operation picker, and a link that pops up the chosen operation's inputs and outputs.
 * initContents builds the widgets, init wires both pickers to the editing domain and their model
 * features, and each setModel rebinds everything to the new mapping. init must run before
 * setModel, because bindFields updates the VariablesContext that init creates. The operation
 * choices come from the mapping's root WebController and are rebuilt on every model change.
 */
package org.zenlevik.designer.ui.webcontroller.actionmappings;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.zenlevik.core.model.context.ContextFactory;
import org.zenlevik.core.model.context.VariablesContext;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.web.ActionMapping;
import org.zenlevik.core.model.web.WebController;
import org.zenlevik.core.model.web.WebPackage;
import org.zenlevik.designer.ui.controls.CoreObjectLink;
import org.zenlevik.designer.ui.controls.ZenlevikElementSelectionField;
import org.zenlevik.ui.controls.EMFDataBindingComposite;
import org.zenlevik.ui.dialogs.MessageHoverPopup;

/**
 * Details panel for choosing the variable or operation that handles an action mapping.
 */
class HandlerDetails extends EMFDataBindingComposite implements IHyperlinkListener {
  
  private static final WebPackage EMF_PACKAGE = WebPackage.eINSTANCE;
  
  private static final String VARIABLE_FIELD_ID = "VariableField"; //$NON-NLS-1$
  private static final String OPERATION_FIELD_ID = "OperationField"; //$NON-NLS-1$
  
  private ZenlevikElementSelectionField variableField;
  /**
   * Created once in init and kept on variableField; bindFields only swaps its model, so the
   * variable choices follow the current mapping's root without replacing the context.
   */
  private VariablesContext variablesContext;
  private ZenlevikElementSelectionField operationField;
  private Hyperlink inputsOutputsLink;
  private MessageHoverPopup inputsOutputsPopup;
  private InputsOutputsMessageProvider inputsOutputsText;

  public HandlerDetails(Composite parent) {
    super(parent, SWT.NONE);
  }
 
  public ActionMapping getModel() {
    return (ActionMapping)super.getModel();
  }
  
  @Override
  protected void initContents() {

    GridLayout mainLayout = new GridLayout();
    // Two columns, labels left and fields right, giving four rows: variable, the "or" separator,
    // operation, then the inputs/outputs link.
    mainLayout.numColumns = 2;
    mainLayout.marginWidth = 10;
    mainLayout.marginHeight = 10;
    setLayout(mainLayout);
    
    // One factory is reused for both pickers so they fill the right column and take spare
    // horizontal space, while keeping vertical size.
    GridDataFactory fieldGridData = GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false);

    Label label;
    
    // Variable //
    new Label(this, SWT.NONE).setText(Messages.HandlerDetails_variableLabel);
    
    variableField = new VariableOrOperationSelectionField(this, SWT.NONE, CommonZenlevikTypes.VARIABLEDECLARATION) {};
    fieldGridData.applyTo(variableField);
    variableField.setID(VARIABLE_FIELD_ID);
    
    // Or label
    label = new Label(this, SWT.NONE);
    label.setText(Messages.HandlerDetails_orLabel);
    label.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
    
    // Operation //
    new Label(this, SWT.NONE);
    
    // The empty label just above fills column two of the "or" row, so this link starts the
    // operation row in column one.
    CoreObjectLink operationLink = new CoreObjectLink(this, SWT.NONE);
    operationLink.setText(Messages.HandlerDetails_operationLabel);
    operationLink.setToolTipText(Messages.HandlerDetails_operationLink_tooltip);
 
    operationField = new VariableOrOperationSelectionField(this, SWT.NONE, CommonZenlevikTypes.SWOPERATION);
    operationField.setRequired(true);
    fieldGridData.applyTo(operationField);
    operationField.associateWith(operationLink);
    operationField.setID(OPERATION_FIELD_ID);
    
    new Label(this, SWT.NONE); // spacer
    
    inputsOutputsLink = new Hyperlink(this, SWT.NONE);
    // Indented by the picker's left margin so the link lines up with the operation field's content
    // in the same column.
    GridDataFactory.swtDefaults().indent(operationField.getLeftMargin(), 0).applyTo(inputsOutputsLink);
    inputsOutputsLink.setText(Messages.HandlerDetails_InputsOutputsLink_label);
    inputsOutputsLink.setUnderlined(true);
    // Only linkActivated reacts; entering and leaving the link do nothing.
    inputsOutputsLink.addHyperlinkListener(this);
    
    inputsOutputsText = new InputsOutputsMessageProvider();
    // The popup reads its text from inputsOutputsText, which setModel keeps pointed at the current
    // mapping.
    inputsOutputsPopup = new MessageHoverPopup(getShell(), inputsOutputsText);
  }
  
  @Override
  public void init(EditingDomain anEditingDomain) {
    super.init(anEditingDomain);
    
    variableField.init(anEditingDomain);
    variableField.setModelFeature(EMF_PACKAGE.getActionMapping_Variable());
    variablesContext = new VariablesContext();
    variableField.setContext(variablesContext);
    
    operationField.init(anEditingDomain);
    operationField.setModelFeature(EMF_PACKAGE.getActionMapping_Operation());
  }
  
  @Override
  public void setModel(EObject model) {
    super.setModel(model);
    // Old bindings are dropped before rebinding, so widgets stop tracking the previously shown
    // mapping.
    disposeBindings();
    bindFields();
    variableField.setModel(getModel());
    operationField.setModel(getModel());
    inputsOutputsText.setModel(getModel());
    // A null model greys out every control instead of leaving stale editable values.
    setAllEnabled(model!= null);
  }

  /**
   * Bind the page to the current model
   */
  protected void bindFields() {
    if (getModel() != null) {
      // The root core is cast to WebController; only SWOPERATION elements inside that controller
      // are offered as operations.
      WebController controller = (WebController)getModel().getRootCore();
      operationField.setContext(ContextFactory.createContainerContext(controller, CommonZenlevikTypes.SWOPERATION));
      // 12: the action mapping's operation feature
      bindEnablementToModelNotNull(inputsOutputsLink, 12);
      variablesContext.setModel(getModel().getRootCore());
    }
    else {
      // Clearing both contexts keeps the pickers from offering choices from a previously shown
      // controller.
      operationField.setContext(null);
      variablesContext.setModel(null);
    }
  }

  public void linkActivated(HyperlinkEvent event) {
    // The popup opens only when an operation is set, since the message provider yields no text
    // without one.
    if(getModel().getOperation() != null) {
      inputsOutputsPopup.open();
    }
  }
  
  public void linkEntered(HyperlinkEvent e) {}
  public void linkExited(HyperlinkEvent e) {}
}
