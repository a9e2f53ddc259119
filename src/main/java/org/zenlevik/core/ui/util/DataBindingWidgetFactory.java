/*
 * Builds SWT and designer controls through the inherited SimpleWidgetFactory creators and
 * registers each one with a shared DataBindingProvider under a model property name, so one factory
 * can lay out a whole bound form. Each create method first builds the widget through the matching
 * inherited overload and then calls addBinding on the provider. Designer controls are also flagged
 * as data bound, with their property name, before they are registered. Radio buttons for the same
 * property share one binding, and tables and lists get list bindings instead. The provider is the
 * state that every method shares: bind hands it the model, and setReadOnly walks the bindings it
 * already holds.
 */
package org.zenlevik.core.ui.util;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.zenlevik.core.model.context.ContextFactory;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.ui.providers.PageElementProvider;
import org.zenlevik.core.ui.providers.ZenlevikElementLabelProvider;
import org.zenlevik.designer.ui.controls.CoreControl;
import org.zenlevik.designer.ui.controls.FullyQualifiedVariablePathControl;
import org.zenlevik.designer.ui.controls.ZenlevikElementChooserButton;
import org.zenlevik.designer.ui.controls.ZenlevikElementSelectionField;
import org.zenlevik.designer.ui.controls.ZenlevikElementSelectionReceiver;
import org.zenlevik.designer.ui.controls.StatementBlockControl;
import org.zenlevik.designer.ui.controls.VariablePathControl;
import org.zenlevik.designer.ui.controls.VariableTextControl;
import org.zenlevik.ui.controls.ClassSelectionControlParameters;
import org.zenlevik.ui.controls.ResourceSelectionControl;
import org.zenlevik.ui.databinding.BindingDescriptor;
import org.zenlevik.ui.databinding.DataBindingProvider;
import org.zenlevik.ui.databinding.table.BoundList;
import org.zenlevik.ui.databinding.table.BoundTable;
import org.zenlevik.ui.databinding.table.TableDescriptor;

public class DataBindingWidgetFactory extends SimpleWidgetFactory {

	/**
	 * Registry of every binding this factory creates; the constructor refuses null here.
	 */
	protected DataBindingProvider dataBindingProvider;

	/**
	 * Holds the last value given to setReadOnly; the create methods never read it, so controls
	 * created after that call start enabled whatever its value.
	 */
	private boolean readOnly = false;

	public DataBindingWidgetFactory(DataBindingProvider dataBindingProvider) {
		this(dataBindingProvider, null);
	}

	public DataBindingWidgetFactory(DataBindingProvider dataBindingProvider, FormToolkit toolkit) {
		super(toolkit);
		// A null provider fails at once with a NullPointerException carrying a localized message,
		// instead of failing later inside the first create or bind call.
		if (dataBindingProvider == null) {
			throw new NullPointerException(
				org.zenlevik.core.ui.Messages.DataBindingWidgetFactory_EXCEPTION_NULL_DATA_BINDING_PROVIDER);
		}
		this.dataBindingProvider = dataBindingProvider;
	}

	public DataBindingProvider getDataBindingProvider() {
		return dataBindingProvider;
	}

	public void bind(Object model) {
		dataBindingProvider.bind(model);
	}

	public BindingDescriptor addBinding(Object target, String propertyName) {
		// Each shorter overload fills the missing update strategies with null and forwards, so
		// every addBinding variant ends in the single four-argument provider call below.
		return addBinding(target, propertyName, null);
	}

	public BindingDescriptor addBinding(Object target, String propertyName,
			UpdateValueStrategy targetToModel) {
		return addBinding(target, propertyName, targetToModel, null);
	}

	public BindingDescriptor addBinding(Object target, String propertyName,
			UpdateValueStrategy targetToModel, UpdateValueStrategy modelToTarget) {
		BindingDescriptor bindingDescriptor = null;
			// The provider builds the binding, and its descriptor is handed back to the caller
			// unchanged.
			bindingDescriptor = dataBindingProvider.addBinding(target, propertyName, targetToModel, modelToTarget);
		return bindingDescriptor;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		// Only bindings already registered are visited, so a control created after this call is
		// not disabled until setReadOnly runs again.
		for (BindingDescriptor bindingDescriptor: dataBindingProvider.getBindings()) {
			// Targets that are not SWT Controls, such as a ComboViewer, which is a JFace viewer,
			// have no enabled state here and are skipped.
			if (bindingDescriptor.getTarget() instanceof Control) {
				((Control)bindingDescriptor.getTarget()).setEnabled(!readOnly);
			}
		}
	}

	public VariablePathControl createVariablePathControl(Composite parent, String propertyName) {
		VariablePathControl control = createVariablePathControl(parent);
		// The designer control is told that it is bound and to which property before the provider
		// registers it; the same three steps repeat in each designer-control wrapper below.
		control.setDataBound(true);
		control.setDataBoundPropertyName(propertyName);
		dataBindingProvider.addBinding(control, propertyName);
		return control;
	}

	public FullyQualifiedVariablePathControl createFullyQualifiedVariablePathControl(Composite parent, String propertyName, PageElementProvider provider) {
		FullyQualifiedVariablePathControl control = createFullyQualifiedVariablePathControl(parent, provider);
		control.setDataBound(true);
		control.setDataBoundPropertyName(propertyName);
		dataBindingProvider.addBinding(control, propertyName);
		return control;
	}

	public VariableTextControl createVariableTextControl(Composite parent, boolean isMultiLine, boolean allowsMultipleSelections, String propertyName) {
		VariableTextControl control = createVariableTextControl(parent, isMultiLine, allowsMultipleSelections);
		control.setDataBound(true);
		control.setDataBoundPropertyName(propertyName);
		dataBindingProvider.addBinding(control, propertyName);
		return control;
	}

	public StatementBlockControl createStatementBlockControl(Composite parent, boolean isMultiLine, boolean allowsMultipleSelections, String propertyName) {
		StatementBlockControl control = createStatementBlockControl(parent, isMultiLine, allowsMultipleSelections);
		control.setDataBound(true);
		control.setDataBoundPropertyName(propertyName);
		dataBindingProvider.addBinding(control, propertyName);
		return control;
	}

	public CoreControl createCoreTextControl(Composite parent, ZenlevikType zenlevikType, String propertyName) {
		CoreControl control = createCoreTextControl(parent, zenlevikType);
		control.setDataBound(true);
		control.setDataBoundPropertyName(propertyName);
		dataBindingProvider.addBinding(control, propertyName);
		return control;
	}

	public CoreControl createMultiLineCoreTextControl(Composite parent, ZenlevikType zenlevikType, String propertyName) {
		CoreControl control = createMultiLineCoreTextControl(parent, zenlevikType);
		control.setDataBound(true);
		control.setDataBoundPropertyName(propertyName);
		dataBindingProvider.addBinding(control, propertyName);
		return control;
	}

	/**
	 * The three createTextControl overloads differ only in which update strategies they pass to
	 * the provider; plain SWT widgets get no setDataBound step.
	 */
	public Text createTextControl(Composite parent, String propertyName) {
		Text text = createTextControl(parent);
		dataBindingProvider.addBinding(text, propertyName);
		return text;
	}

	public Text createTextControl(Composite parent, String propertyName, UpdateValueStrategy targetToModel) {
		Text text = createTextControl(parent);
		dataBindingProvider.addBinding(text, propertyName, targetToModel);
		return text;
	}

	public Text createTextControl(Composite parent, String propertyName, UpdateValueStrategy targetToModel, UpdateValueStrategy modelToTarget) {
		Text text = createTextControl(parent);
		dataBindingProvider.addBinding(text, propertyName, targetToModel, modelToTarget);
		return text;
	}

	public Control createImageControl(Composite parent, String propertyName) {
		Control control = createImageControl(parent);
		dataBindingProvider.addBinding(control, propertyName);
		return control;
	}

	public Control createImageControl(Composite parent, String propertyName, UpdateValueStrategy targetToModel) {
		Control control = createImageControl(parent);
		dataBindingProvider.addBinding(control, propertyName, targetToModel);
		return control;
	}

	public Control createDirectoryControl(Composite parent, String propertyName) {
		Control control = createDirectoryControl(parent);
		dataBindingProvider.addBinding(control, propertyName);
		return control;
	}

	public Control createClassControl(Composite parent, String propertyName, ClassSelectionControlParameters parameters) {
		Control control = createClassControl(parent, parameters);
		dataBindingProvider.addBinding(control, propertyName);
		return control;
	}

	/**
	 * Creates a bound class selection control without any selection parameters.
	 * <p>
	 * Where ClassSelectionControlParameters are available, prefer the overload that takes them.
	 * </p>
	 */
	public Control createClassControl(Composite parent, String propertyName) {
		// The cast fixes which overload the null goes to, so the control is created through the
		// parameters variant with no selection parameters.
		return createClassControl(parent, propertyName, (ClassSelectionControlParameters) null);
	}

	public CoreControl createActionSelectionControl(Composite parent, String propertyName) {
		// Reuses the typed CoreControl creator with the ACTIONMAPPING type, then binds the control
		// to the property.
		CoreControl control = createCoreTextControl(parent, CommonZenlevikTypes.ACTIONMAPPING);
		dataBindingProvider.addBinding(control, propertyName);
		return control;
	}

	public Control createActionMappingSelectionButton(Composite parent, ZenlevikElementSelectionReceiver receiver) {
		// The button gets no binding: chosen elements go to the given receiver, and its context is
		// ContextFactory's action-mapping search context built with a null argument.
		IModelContext context = ContextFactory.createActionMappingSearchContext(null);
		ZenlevikElementChooserButton button = createZenlevikElementChooserButton(parent, receiver);
		button.setContext(context);
		return button;
	}

	public ZenlevikElementSelectionField createViewSelectionControl(Composite parent, String propertyName) {
		// The super prefix calls SimpleWidgetFactory's creator even if a subclass overrides
		// createViewSelectionField.
		ZenlevikElementSelectionField field = super.createViewSelectionField(parent);
		dataBindingProvider.addBinding(field, propertyName);
		return field;
	}

	public Control createTargetControl(Composite parent, String propertyName) {
		// Constructed directly with SWT.NONE rather than through an inherited creator, then bound
		// like the others.
		Control control = new ResourceSelectionControl(parent, SWT.NONE);
		dataBindingProvider.addBinding(control, propertyName);
		return control;
	}

	public List createListControl(Composite parent, String propertyName) {
		List list = createListControl(parent);
		dataBindingProvider.addBinding(list, propertyName);
		return list;
	}

	/**
	 * Creates a multi-selection List control.
	 */
	public List createMultiSelectionListControl(Composite parent, String propertyName) {
		List list = createMultiSelectionListControl(parent);
		dataBindingProvider.addBinding(list, propertyName);
		return list;
	}

	/**
	 * Creates a drop-down control as a Combo.
	 */
	public Combo createDropListControl(Composite parent, String propertyName) {
		Combo combo = createDropListControl(parent);
		dataBindingProvider.addBinding(combo, propertyName);
		return combo;
	}

	/**
	 * Creates a Combo Viewer as part of a drop list.
	 */
	public ComboViewer createComboViewer(Composite parent, String propertyName) {
		ComboViewer combo = createComboViewer(parent);
		dataBindingProvider.addBinding(combo, propertyName);
		return combo;
	}

	/**
	 * Creates a drop-down control with text editing capabilities.
	 */
	public Combo createEditableDropListControl(Composite parent, String propertyName) {
		Combo combo = createEditableDropListControl(parent);
		dataBindingProvider.addBinding(combo, propertyName);
		return combo;
	}

	/**
	 * Creates a multi-line Text control.
	 */
	public Text createMultiLineTextControl(Composite parent, String propertyName) {
		Text text = createMultiLineTextControl(parent);
		dataBindingProvider.addBinding(text, propertyName);
		return text;
	}

	public Button createCheckboxControl(Composite parent, String text, String propertyName) {
		Button button = createCheckboxControl(parent, text);
		dataBindingProvider.addBinding(button, propertyName);
		return button;
	}

	/**
	 * 	Creates a radio control.  The text of this control is used as the value of the data binding.
	 */
	public Button createRadioControl(Composite parent, String text, String propertyName) {
		// we are going to use the radio button's label as its value
		return createRadioControl(parent, text, text, propertyName);
	}

	/**
	 * Creates a radio control.
	 *
	 * @param parent		-	parent composite for the control
	 * @param text			-	the text of the radio button
	 * @param value			-	the object that is the value for the button, this is the object that will be bound
	 * @param propertyName	- 	the name of the property to bind against, this is the property for the entire group
	 */
	public Button createRadioControl(Composite parent, String text, Object value, String propertyName) {
		// The button stores its bound value under the mappedValue data key. With the text-only
		// overload the label is that value, so a button labelled Weekly maps to the string Weekly.
		Button button = createRadioControl(parent, text);

		// associate this button with the passed value,
		// using the data key in the SWT widget to track this
		button.setData("mappedValue", value);

		// reuse an existing binding for this property so that all radio buttons share one binding
		BindingDescriptor bindingDescriptor = dataBindingProvider.getBindingByPropertyName(propertyName);
		// The first radio for a property creates the binding with itself as the target, and each
		// later one joins its additional targets. For example, three radios on property mode give
		// one descriptor: the first button is the target and the other two are additional targets.
		// Any existing binding with that property name is reused, whatever its original target.
		if (bindingDescriptor == null) {
			bindingDescriptor = new BindingDescriptor(button, propertyName);
			dataBindingProvider.addBinding(bindingDescriptor);
		} else {
			// since this binding already exists, just be sure to add this radio button as an additional targets
			bindingDescriptor.getAdditionalTargets().add(button);
		}

		return button;
	}

	public BoundTable createBoundTable(Composite parent, TableDescriptor tableDescriptor) {
		// Table support and a label provider are set on the descriptor before the BoundTable is
		// built from it. A label provider supplied by the caller is kept; otherwise the no-images
		// instance is used.
		tableDescriptor.setTableSupport(dataBindingProvider.createBoundTableSupport(tableDescriptor));
		if (tableDescriptor.getLabelProvider() == null) {
			tableDescriptor.setLabelProvider(ZenlevikElementLabelProvider.NO_IMAGES_INSTANCE);
		}
		BoundTable boundTable = new BoundTable(parent, SWT.NONE, tableDescriptor);
		boundTable.adaptWith(getRequiredToolkit());
		// Tables and lists are registered through addListBinding under the descriptor's property
		// name, not through the single-value addBinding.
		dataBindingProvider.addListBinding(boundTable, tableDescriptor.getPropertyName());
		return boundTable;
	}

	public BoundList createBoundList(Composite parent, String propertyName) {
		// The list is built with null as its third constructor argument and then bound through
		// addListBinding, like a table.
		BoundList boundList = new BoundList(parent, SWT.NONE, null);
		dataBindingProvider.addListBinding(boundList, propertyName);
		return boundList;
	}
}
