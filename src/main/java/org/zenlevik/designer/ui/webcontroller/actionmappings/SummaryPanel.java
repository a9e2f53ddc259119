/*
 * Shows a read-only summary of an action mapping: URL, request-binding flag, action, conversation,
 * view, error view and validator, each in a non-editable text field. With a listener, every label
 * becomes a link whose href is a tab number, letting the host switch to the tab that edits that
 * value. Like HandlerDetails, setModel drops the old bindings and binds every field to the new
 * model.
 */
package org.zenlevik.designer.ui.webcontroller.actionmappings;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;
import org.zenlevik.core.ui.databinding.ZenlevikElementDisplayNameObservable;
import org.zenlevik.ui.controls.EMFDataBindingComposite;
import org.zenlevik.ui.databinding.emf.FormattedAttributesObservable;

class SummaryPanel extends EMFDataBindingComposite {
  
  private Text urlField;
  private Text bindRequestValuesField;
  private Text actionField;
  private Text conversationField;
  private Text viewField;
  private Text errorViewField;
  private Text validatorfield;
  /**
   * Null means labels are plain text with no tab links.
   */
  private SelectionListener showTabLinkListener;
  
  /**
   * Constructs a new summary textual panel with no selection mechanism
   * 
   * @param parent a widget which will be the parent of the new instance (cannot be null)
   */
  public SummaryPanel(Composite parent) {
    this(parent, null);
  }
  
  /**
   * Constructs a new summary textual panel
   * @param parent
   * @param showTabLinkListener the given listener is informed about each tab link being
   * triggered. Each tab link has its id as values  
   */
  public SummaryPanel(Composite parent, SelectionListener showTabLinkListener) {
    super(parent, SWT.NONE, false);
    // Stored before initContents runs, because buildLabel reads it; set later, every label would
    // already be plain.
    this.showTabLinkListener = showTabLinkListener;
    initContents();
  }
  
  protected void initContents() {
    GridLayout mainLayout = new GridLayout();
    mainLayout.numColumns = 2;
    mainLayout.marginWidth = 10;
    mainLayout.marginHeight = 10;
    setLayout(mainLayout);
    
    // BEGINNING keeps fields aligned to the top of their row.
    GridDataFactory fieldGridData = GridDataFactory.swtDefaults().align(SWT.FILL, SWT.BEGINNING).grab(true, false);

    //Url
    buildLabel(org.zenlevik.designer.ui.webcontroller.Messages.URLMappingDetails_urlLabel, 1);
    urlField = new Text(this, SWT.READ_ONLY);
    fieldGridData.applyTo(urlField);
 
    //Bind Request values
    buildLabel(org.zenlevik.designer.ui.webcontroller.Messages.SummaryPanel_bindRequestValuesLabel, 2);
    bindRequestValuesField = new Text(this, SWT.READ_ONLY);
    fieldGridData.applyTo(bindRequestValuesField);

    //Action 
    buildLabel(org.zenlevik.designer.ui.webcontroller.Messages.URLMappingDetails_actionLabel, 1);
    actionField = new Text(this, SWT.READ_ONLY);
    fieldGridData.applyTo(actionField);
    
    //Conversation
    buildLabel(org.zenlevik.designer.ui.webcontroller.Messages.URLMappingDetails_ConversationLabel, 1);
    conversationField = new Text(this, SWT.READ_ONLY);
    fieldGridData.applyTo(conversationField);

    //View
    buildLabel(org.zenlevik.designer.ui.webcontroller.Messages.URLMappingDetails_viewLabel, 1);
    viewField = new Text(this, SWT.READ_ONLY);
    fieldGridData.applyTo(viewField);
  
    //Error view
    buildLabel(org.zenlevik.designer.ui.webcontroller.Messages.URLMappingDetails_errorViewLabel, 2);
    errorViewField = new Text(this, SWT.READ_ONLY);
    fieldGridData.applyTo(errorViewField);

    //Validator
    buildLabel(org.zenlevik.designer.ui.webcontroller.Messages.SummaryPanel_validatorLabel, 2);
    validatorfield = new Text(this, SWT.READ_ONLY);
    fieldGridData.applyTo(validatorfield);
  }
  
  /**
   * tabToLinkTo is the tab number placed in the link's href; this panel uses 1 for URL, action,
   * conversation and view, and 2 for the rest.
   */
  protected void buildLabel(String text, int tabToLinkTo) {
    if (showTabLinkListener == null) {
      new Label(this, SWT.NONE).setText(text);
    } else {
      Link label = new Link(this, SWT.NONE);
      // Example: text "URL" with tab 1 gives <a href="1">URL</a>; SWT puts the href in the
      // selection event's text, so the listener receives "1".
      String linkText = NLS.bind("<a href=\"{1}\">{0}</a>", text, tabToLinkTo);
      label.setText(linkText);
      // The same listener serves every link and tells them apart only by that href.
      label.addSelectionListener(showTabLinkListener);    
    }
  }

  @Override
  public void setModel(EObject model) {
    super.setModel(model);
    disposeBindings();
    bindFields();
    // A null model disables all fields after the bindings are cleared.
    setAllEnabled(model != null);
  }
  
  protected void bindFields() {
    
    // With no model nothing is bound, so fields keep no link to a previous mapping.
    if (getModel() != null) {
      // URL
      bindTextControlToModel(urlField, 2);
      
      // Request bindings
      bindRequestBindingField();

      // Action
      bindToZenlevikElementDisplayName(actionField, 3);
      
      // conversation
      bindToZenlevikElementDisplayName(conversationField, 4);

      // View
      bindViewField(viewField, 5, 10);
      
      // Error view
      bindViewField(errorViewField, 6, 11);

      // Validator
      bindToFormattedValue(validatorfield, "{0}.{1}()", new int[] { 7, 8 });  //$NON-NLS-1$
      // The validator field is hidden while feature 8 is null.
      bindVisibilityToModelNotNull(validatorfield, 8);
    }
  }

  protected void bindRequestBindingField() {
      // Request binding
      FormattedAttributesObservable modelObservable = 
        bindToFormattedValue(bindRequestValuesField, "{0}", new int[] { 9 });  //$NON-NLS-1$
      // The boolean is shown as one of two localized words instead of true or false.
      modelObservable.setValueConversion(true, org.zenlevik.designer.ui.webcontroller.Messages.SummaryPanel_bindRequestValues_trueLabel);
      modelObservable.setValueConversion(false, org.zenlevik.designer.ui.webcontroller.Messages.SummaryPanel_bindRequestValues_falseLabel);
  }
  
  protected void bindViewField(
      Text textWidget, 
      int viewModelAttribute, 
      int redirectModelAttribute) {
    
    // Two placeholders separated by two spaces: the view and its redirect flag.
    FormattedAttributesObservable compositeObservable = bindToFormattedValue(textWidget, 
        "{0}  {1}", new int[] { viewModelAttribute, redirectModelAttribute }); //$NON-NLS-1$

    // View
    IObservableValue viewNameObservable = new ZenlevikElementDisplayNameObservable(
        getModel(), 
        viewModelAttribute,
        getEditingDomain());
    // Slot 0 is replaced so the view shows its display name rather than the raw value.
    compositeObservable.setObservable(0, viewNameObservable);
    
    // Example: a view named Home shows "Home  " when the flag is false and "Home  " followed by
    // the redirect indicator when true.
    compositeObservable.setValueConversion(true, org.zenlevik.designer.ui.webcontroller.Messages.SummaryPanel_redirectIndicator);
    compositeObservable.setValueConversion(false, ""); //$NON-NLS-1$
  }
  
  protected void bindToZenlevikElementDisplayName(Text field, int featureID) {
    IObservableValue widgetObservable = WidgetProperties.text(SWT.NONE).observe(field);
    IObservableValue modelObservable = new ZenlevikElementDisplayNameObservable(getModel(), featureID, getEditingDomain());
    // The read-only strategy on the widget-to-model side means text in the field is never written
    // back; registering the binding as disposable lets the next setModel remove it.
    addDisposableBinding(getDataBindingContext().bindValue(
        widgetObservable, 
        modelObservable, 
        getReadOnlyStrategy(), 
        null));
  }
  
}
