/*
 * Abstract tabbed property section whose controls are tied to model properties through a
 * DataBindingProvider given by the subclass. createControls first wraps the page's widget factory
 * in a DataBindingWidgetFactory that holds that provider, and installs it as this section's widget
 * factory. It then runs the base createControls, which calls the subclass's create, where the
 * create* helpers below are used. Nearly every helper is a straight delegation to that factory.
 * The helpers for variable, statement, page and element-chooser controls also give the new control
 * a model context, and dispose releases the provider before the base section.
 */
package org.zenlevik.core.ui.propertysections;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.ui.providers.PageElementProvider;
import org.zenlevik.core.ui.util.DataBindingWidgetFactory;
import org.zenlevik.designer.ui.controls.CoreControl;
import org.zenlevik.designer.ui.controls.CoreObjectLink;
import org.zenlevik.designer.ui.controls.FullyQualifiedVariablePathControl;
import org.zenlevik.designer.ui.controls.ZenlevikElementChooserButton;
import org.zenlevik.designer.ui.controls.ZenlevikElementSelectionField;
import org.zenlevik.designer.ui.controls.ZenlevikElementSelectionReceiver;
import org.zenlevik.designer.ui.controls.ZenlevikElementTextControl;
import org.zenlevik.designer.ui.controls.StatementBlockControl;
import org.zenlevik.designer.ui.controls.VariablePathControl;
import org.zenlevik.designer.ui.controls.VariableTextControl;
import org.zenlevik.designer.ui.controls.expressioneditor.EditExpressionButton;
import org.zenlevik.designer.ui.controls.expressioneditor.ExpressionEditorContextProvider;
import org.zenlevik.ui.controls.ResourceSelectionControl;
import org.zenlevik.ui.databinding.BindingDescriptor;
import org.zenlevik.ui.databinding.DataBindingProvider;
import org.zenlevik.ui.databinding.ValueChangeEvent;
import org.zenlevik.ui.databinding.ValueChangeListener;
import org.zenlevik.ui.databinding.table.BoundTable;
import org.zenlevik.ui.databinding.table.TableDescriptor;

/**
 * Convenience class for data binding property controls.
 * 
 * Clients shouldn't instantiate this class directly; rather they should subclass it
 * to produce more specific property section classes.
 */
public abstract class DataBindingPropertySection extends ZenlevikPropertySection implements ValueChangeListener, DesignContextProvider
{
	// See getDataBindingProvider()...
	protected DataBindingProvider dataBindingProvider;
	
	/**
	 * The provider is only stored here; it reaches a widget factory in
	 * createDataBindingWidgetFactory. Until createControls has run, getSimpleWidgetFactory returns
	 * a plain SimpleWidgetFactory, so getDataBindingWidgetFactory and every create* helper would
	 * throw ClassCastException if called earlier.
	 */
	protected DataBindingPropertySection(DataBindingProvider provider) 
	{
		this.dataBindingProvider = provider;
	}

	/**
	 * Replaces whatever widget factory was set or lazily made before. The page's own widget
	 * factory is kept inside the new factory for building the widgets. The listener is registered
	 * on the provider read back from the new factory rather than on the field directly.
	 */
	protected void createDataBindingWidgetFactory(Composite parent, TabbedPropertySheetPage tabbedPropertySheetPage)
	{
		super.setSimpleWidgetFactory(new DataBindingWidgetFactory(dataBindingProvider, tabbedPropertySheetPage.getWidgetFactory()));
		// All notifications from the data binding provider are sent to this section
		getDataBindingWidgetFactory().getDataBindingProvider().setValueChangeListener(this);
	}
	
	/* (non-Javadoc)
	 * Does nothing by default; subclasses may override to react to value changes.
	 */
	public void valueChange(ValueChangeEvent event) { }

	/**
	 * The order matters: the data binding factory must be installed before super.createControls,
	 * because the base method ends by calling create, where subclasses call the create* helpers
	 * that need it.
	 */
	@Override
	public void createControls(Composite parent, TabbedPropertySheetPage tabbedPropertySheetPage) 
	{
		createDataBindingWidgetFactory(parent, tabbedPropertySheetPage);
		super.createControls(parent, tabbedPropertySheetPage);
	}

	/**
	 * Unchecked downcast of the base section's factory; valid only after
	 * createDataBindingWidgetFactory has installed one.
	 */
	public DataBindingWidgetFactory getDataBindingWidgetFactory() {
		return (DataBindingWidgetFactory)getSimpleWidgetFactory();
	}

	/**
	 * The caller picks T, and the cast is not checked here; if T does not match the real provider,
	 * the ClassCastException appears where the result is assigned.
	 */
	@SuppressWarnings("unchecked")
	public <T extends DataBindingProvider> T getDataBindingProvider() 
	{
		return (T)getDataBindingWidgetFactory().getDataBindingProvider();
	}
	
	/**
	 * Returns the factory's descriptor for a binding of the given property on target.
	 */
	protected BindingDescriptor addBinding(Object target, String propertyName) {
		return getDataBindingWidgetFactory().addBinding(target, propertyName);
	}
	
	protected Composite createCompositeControl(Composite parent)
	{
		return getDataBindingWidgetFactory().createCompositeControl(parent);
	}
	
	protected Text createTextControl(Composite parent, String propertyName) {
		return getDataBindingWidgetFactory().createTextControl(parent, propertyName);
	}
	
	protected Text createMultiLineTextControl(Composite parent, String propertyName)
	{
		return getDataBindingWidgetFactory().createMultiLineTextControl(parent, propertyName);
	}	

	protected Control createImageControl(Composite parent, String propertyName)
	{
		return getDataBindingWidgetFactory().createImageControl(parent, propertyName);
	}
	
	protected Control createDirectoryControl(Composite parent, String propertyName)
	{
		return getDataBindingWidgetFactory().createDirectoryControl(parent, propertyName);
	}
	
	public Button createButtonControl(Composite parent, String text) {
		return getDataBindingWidgetFactory().createButtonControl(parent, text);
	}
	
	public Button createCheckboxControl(Composite parent, String text, String propertyName) {
		return getDataBindingWidgetFactory().createCheckboxControl(parent, text, propertyName);
	}
	
	public Button createCheckboxControl(Composite parent, String text) {
		return getDataBindingWidgetFactory().createCheckboxControl(parent, text);
	}
	
	public ResourceSelectionControl createImageControl(Composite parent)
	{
		return getDataBindingWidgetFactory().createImageControl(parent);
	}
	
	/**
	 * Called by the variable path, fully qualified variable path, variable text and statement
	 * block helpers, each after setting the control's context. An override can therefore rely on
	 * the context already being set.
	 */
	public void registerContentAssistControl(ZenlevikElementTextControl control)
	{	
		// Hook for subclasses; does nothing by default
	}
	
	/**
	 * The control gets the subclass's design context before it is passed to the content-assist
	 * hook.
	 */
	public VariablePathControl createVariablePathControl(Composite parent, String propertyName)
	{
		VariablePathControl control = getDataBindingWidgetFactory().createVariablePathControl(parent, propertyName);
		control.setContext(getDesignContext());
		registerContentAssistControl(control);
		return control;
	}
		
	/**
	 * Same sequence as createVariablePathControl, with the page element provider passed on to the
	 * factory.
	 */
	public FullyQualifiedVariablePathControl createFullyQualifiedVariablePathControl(Composite parent, String propertyName, PageElementProvider pageElementProvider)
	{
		FullyQualifiedVariablePathControl control = getDataBindingWidgetFactory().createFullyQualifiedVariablePathControl(parent, propertyName, pageElementProvider);
		control.setContext(getDesignContext());
		registerContentAssistControl(control);
		return control;
	}
	
	/**
	 * The two flags are passed unchanged to the factory; the design context and content-assist
	 * hook follow as for the other variable controls.
	 */
	public VariableTextControl createVariableTextControl(Composite parent, boolean isMultiLine, boolean allowsMultipleSelections, String propertyName)
	{
		VariableTextControl control = getDataBindingWidgetFactory().createVariableTextControl(parent, isMultiLine, allowsMultipleSelections, propertyName);
		control.setContext(getDesignContext());
		registerContentAssistControl(control);
		return control;				
	}
	
	/**
	 * Built the same way as createVariableTextControl: set the design context, then register with
	 * the content-assist hook.
	 */
	public StatementBlockControl createStatementBlockControl(Composite parent, boolean isMultiLine, boolean allowsMultipleSelections, String propertyName)
	{
		StatementBlockControl control = getDataBindingWidgetFactory().createStatementBlockControl(parent, isMultiLine, allowsMultipleSelections, propertyName);
		control.setContext(getDesignContext());
		registerContentAssistControl(control);
		return control;				
	}
	
	public CoreControl createCoreTextControl(Composite parent, ZenlevikType zenlevikType, String propertyName)
	{
		return getDataBindingWidgetFactory().createCoreTextControl(parent, zenlevikType, propertyName);
	}
	
	public CoreControl createMultiLineCoreTextControl(Composite parent, ZenlevikType zenlevikType, String propertyName)
	{
		return getDataBindingWidgetFactory().createMultiLineCoreTextControl(parent, zenlevikType, propertyName);
	}
		
	public List createListControl(Composite parent) 
	{
		return getDataBindingWidgetFactory().createListControl(parent);
	}
	
	public List createMultiSelectionListControl(Composite parent) 
	{
		return getDataBindingWidgetFactory().createMultiSelectionListControl(parent);
	}

	public Combo createDropListControl(Composite parent) 
	{
		return getDataBindingWidgetFactory().createDropListControl(parent);
	}
		
	public Combo createEditableDropListControl(Composite parent)
	{
		return getDataBindingWidgetFactory().createEditableDropListControl(parent);
	}

	public List createListControl(Composite parent, String propertyName) 
	{
		return getDataBindingWidgetFactory().createListControl(parent, propertyName);
	}
	
	public List createMultiSelectionListControl(Composite parent, String propertyName) 
	{
		return getDataBindingWidgetFactory().createMultiSelectionListControl(parent, propertyName);
	}

	public Combo createDropListControl(Composite parent, String propertyName) 
	{
		return getDataBindingWidgetFactory().createDropListControl(parent, propertyName);
	}
		
	public Combo createEditableDropListControl(Composite parent, String propertyName)
	{
		return getDataBindingWidgetFactory().createEditableDropListControl(parent, propertyName);
	}
	
	public Control createDirectoryControl(Composite parent)
	{
		return getDataBindingWidgetFactory().createDirectoryControl(parent);
	}
	
	public CoreObjectLink createCoreObjectLink(Composite parent, String text) {

		return getDataBindingWidgetFactory().createCoreObjectLink(parent, text);
	}

	public Hyperlink createHyperlinkControl(Composite parent, String text)
	{
		return getDataBindingWidgetFactory().createHyperlinkControl(parent, text);
	}

	/**
	 * The strategy governs the target-to-model direction only; the factory receives it unchanged.
	 */
	public Control createImageControl(Composite parent, String propertyName, UpdateValueStrategy targetToModel)
	{
		return getDataBindingWidgetFactory().createImageControl(parent, propertyName, targetToModel);
	}
	
	public Label createLabelControl(Composite parent, String text)
	{
		return getDataBindingWidgetFactory().createLabelControl(parent, text);
	}	

	public Text createMultiLineTextControl(Composite parent)
	{
		return getDataBindingWidgetFactory().createMultiLineTextControl(parent);
	}
		
	/**
	 * The value is handed to the factory along with the property name, to be tied to this radio
	 * choice.
	 */
	public Button createRadioControl(Composite parent, String text, Object value, String propertyName) 
	{
		return getDataBindingWidgetFactory().createRadioControl(parent, text, value, propertyName);
	}

	public Button createRadioControl(Composite parent, String text, String propertyName) 
	{
		return getDataBindingWidgetFactory().createRadioControl(parent, text, propertyName);
	}
	
	public Button createRadioControl(Composite parent, String text) 
	{
		return getDataBindingWidgetFactory().createRadioControl(parent, text);
	}
		
	public CoreControl createActionSelectionControl(Composite parent, String propertyName)
	{
		return getDataBindingWidgetFactory().createActionSelectionControl(parent, propertyName);
	}

	public Control createActionMappingSelectionButton(Composite parent, ZenlevikElementSelectionReceiver receiver)
	{
		return getDataBindingWidgetFactory().createActionMappingSelectionButton(parent, receiver);
	}
		
	/**
	 * Built through the factory's view selection control and given the design context. Unlike the
	 * variable controls, it is not passed to registerContentAssistControl.
	 */
	public Control createPagePickerControl(Composite parent, String propertyName)
	{
		ZenlevikElementSelectionField field = getDataBindingWidgetFactory().createViewSelectionControl(parent, propertyName);
		field.setContext(getDesignContext());
		return field;
	}
	
	/**
	 * Only the first entry of context.getElementType() picks the element type, so an empty array
	 * throws ArrayIndexOutOfBoundsException. The field gets the caller's context, not the design
	 * context.
	 */
	public ZenlevikElementSelectionField createZenlevikElementSelectionField(Composite parent, IModelContext context)
	{
		ZenlevikElementSelectionField field = getDataBindingWidgetFactory().createZenlevikElementSelectionField(parent, context.getElementType()[0]);
		field.setContext(context);
		return field;	
	}
	
	/**
	 * Shortcut for createZenlevikElementChooserButton with this section's design context.
	 */
	public ZenlevikElementChooserButton createVariableChooserButton(Composite parent, ZenlevikElementSelectionReceiver selectionReceiver)
	{
		return createZenlevikElementChooserButton(parent, selectionReceiver, getDesignContext());
	}
	
	/**
	 * The context is set after the factory builds the button, so any context the factory gave it
	 * is replaced.
	 */
	public ZenlevikElementChooserButton createZenlevikElementChooserButton(Composite parent, ZenlevikElementSelectionReceiver selectionReceiver, IModelContext context)
	{
		ZenlevikElementChooserButton button = getDataBindingWidgetFactory().createZenlevikElementChooserButton(parent, selectionReceiver);
		button.setContext(context);
		return button;		
	}
	
	public EditExpressionButton createEditExpressionButton(Composite parent, ZenlevikElementSelectionReceiver selectionReceiver, ExpressionEditorContextProvider expressionContextProvider)
	{
		return getDataBindingWidgetFactory().createEditExpressionButton(parent, selectionReceiver, expressionContextProvider);
	}
	
	/**
	 * Both strategies are passed to the factory: targetToModel for widget-to-model updates and
	 * modelToTarget for the reverse.
	 */
	public Text createTextControl(Composite parent, String propertyName, UpdateValueStrategy targetToModel, UpdateValueStrategy modelToTarget)
	{
		return getDataBindingWidgetFactory().createTextControl(parent, propertyName, targetToModel, modelToTarget);
	}

	public Text createTextControl(Composite parent, String propertyName, UpdateValueStrategy targetToModel)
	{
		return getDataBindingWidgetFactory().createTextControl(parent, propertyName, targetToModel);
	}
		
	public Text createTextControl(Composite parent) 
	{
		return getDataBindingWidgetFactory().createTextControl(parent);
	}
	
	public BoundTable createBoundTable(Composite parent, TableDescriptor tableDescriptor)
	{
		return getDataBindingWidgetFactory().createBoundTable(parent, tableDescriptor);
	}
	
	/**
	 * The provider is disposed and cleared before the base section is disposed. Because the field
	 * is then null, this method must run at most once.
	 */
	@Override
	public void dispose() {
		dataBindingProvider.dispose();
		dataBindingProvider = null;
		super.dispose();
	}
}
