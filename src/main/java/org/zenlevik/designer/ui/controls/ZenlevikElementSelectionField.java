/*
 * Combines a Zenlevik element text control with an optional chooser button and binds the text
 * control to one EMF feature of a model. The text control comes from the text control factory, and
 * unless the button position is SWT.NONE a chooser button is added whose selection receiver is
 * that text control, so a chosen element lands in the text. Callers must set the model feature
 * before setModel, which drops the old binding and binds anew, and setContext has to reach both
 * widgets before the button is pressed.
 */
package org.zenlevik.designer.ui.controls;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.Assert;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.ui.WidgetIdentifier;
import org.zenlevik.ui.controls.EMFDataBindingComposite;

/**
 * A Zenlevik element text field with an optional chooser button, bound through EMF data binding to
 * one feature of a model.
 */
public class ZenlevikElementSelectionField extends EMFDataBindingComposite {

	private static final String TEXT_FIELD_WIDGET_ID = "TextField";
	private static final String BUTTON_WIDGET_ID = "SelectionButton";
	
	private ZenlevikElementTextControl textField;
	private EStructuralFeature modelFeature;
	private ZenlevikElementChooserButton button;
	private ZenlevikType zenlevikType;
	private Binding binding;
	private int buttonPosition;	

	public ZenlevikElementSelectionField(Composite parent, int style,
			ZenlevikType elementType) {
		// Defaults the chooser button to the right of the text field.
		this(parent, style, SWT.RIGHT, elementType);
	}

	/**
	 * @param parent
	 * @param style
	 * @param buttonPosition
	 *            the position of the chooser button, must be one of SWT.BOTTOM,
	 *            SWT.RIGHT or SWT.NONE
	 */
	public ZenlevikElementSelectionField(Composite parent, int style,
			int buttonPosition, ZenlevikType elementType) {
		super(parent, style, false);
		this.zenlevikType = elementType;
		Assert.isLegal(buttonPosition == SWT.RIGHT || buttonPosition == SWT.BOTTOM || buttonPosition == SWT.NONE,
				"buttonPosition must be either SWT.RIGHT or SWT.BOTTOM or SWT.NONE");
		this.buttonPosition = buttonPosition;
		// Runs last because layout and button creation read buttonPosition and zenlevikType.
		initContents();
	}

	/**
	 * @return the model feature bound to the text field
	 */
	protected EStructuralFeature getModelFeature() {
		return modelFeature;
	}

	/**
	 * Widest registered field decoration, used as the left margin so the text field's error
	 * decoration has room.
	 */
	public int getLeftMargin() {
		return FieldDecorationRegistry.getDefault()
				.getMaximumDecorationWidth();
	}

	protected void initContents() {
		GridLayout layout = new GridLayout();
		if (buttonPosition == SWT.RIGHT)
			layout.numColumns = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		this.setLayout(layout);
		layout.marginLeft = getLeftMargin();

		// create text field with left border padding to accommodate the error
		// decoration
		textField = ZenlevikElementTextControlFactory.createZenlevikElementTextControl(this, this.getStyle(), zenlevikType);
		setFieldLayout();

		// Set the widget ID
		WidgetIdentifier.setID(textField, TEXT_FIELD_WIDGET_ID);
		createButton(this);
	}

	protected void setFieldLayout() {
		GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
		if ((getStyle() & SWT.MULTI) != 0) {
			layoutData = new GridData(GridData.FILL_BOTH);
		}
		// A width hint of 1 keeps the text's own preferred width from widening the composite, so
		// the fill layout data decides its width.
		layoutData.widthHint = 1;
		textField.setLayoutData(layoutData);
	}

	protected void createButton(Composite parent) {
		// With SWT.NONE button stays null, which is why the button setters below check for null.
		if (buttonPosition != SWT.NONE) {
			button = new ZenlevikElementChooserButton(parent, SWT.NONE);
			// The button label is chosen here from the text control's current multiple-selection
			// flag.
			button.setSelectionReceiver(getTextField());
			// Set the widget ID
			button.setID(BUTTON_WIDGET_ID);
		}
	}

	public ZenlevikElementTextControl getTextField() {
		return textField;
	}

	public void setAllowMultipleSelection(boolean value) {
		textField.setAllowsMultipleSelections(value);
	}
	
	public void setModelFeature(EStructuralFeature aFeature) {
		modelFeature = aFeature;
	}

	public void setModel(EObject model) {
		super.setModel(model);

		// Old bindings go first so the widget is never bound to two models; initDataBinding then
		// asserts that setModelFeature was called.
		disposeBindings();
		initDataBinding();
	}

	public void refresh() {
		if (binding != null) {
			binding.updateModelToTarget();
		}
	}

	protected void initDataBinding() {
		Assert.isNotNull(modelFeature,
				"modelFeature must be set before setting the model");

		// Text and selection are cleared so a null model leaves an empty field with no binding.
		textField.clear();

		EObject aModel = getModel();
		if (aModel != null) {
			IObservableValue widgetObservable = new ZenlevikElementTextObservableValue(
					textField);
			binding = bindObservableToModel(widgetObservable, modelFeature);

		}

	}

	protected void disposeBindings() {
		super.disposeBindings();

		// With no binding, refresh does nothing until the next setModel.
		binding = null;
	}

	public void associateWith(CoreObjectLink link) {
		link.setLinkTargetProvider(textField);
	}

	public IZenlevikElement getSelectedObject() {
		return textField.getSelectedObject();
	}

	public void setContext(IModelContext context) {
		textField.setContext(context);
		if (button != null) {
			button.setContext(context);
		}
	}

	public void setButtonText(String text) {
		if (button != null) {
			button.setText(text);
		}
	}

	public void setButtonToolTip(String text) {
		if (button != null) {
			button.setToolTipText(text);
		}
	}

	public void setRequired(boolean isRequired) {
		textField.setRequired(isRequired);		
	}

}
