package org.zenlevik.ui.controls;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.databinding.edit.EMFEditProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.zenlevik.eclipse.emf.ModelProvider;
import org.zenlevik.ui.databinding.EMFUpdateValueStrategy;
import org.zenlevik.ui.databinding.emf.FormattedAttributesObservable;

/**
 * Composite whose widgets are bound to features of an EMF model object, given by feature ID.
 * Edits are written through the editing domain's commands, so they can be undone. Bindings made
 * for one model are dropped with {@link #disposeBindings()} before binding the next one.
 */
public abstract class EMFDataBindingComposite extends BaseComposite implements ModelProvider {

	// Created lazily: initContents may run from the base constructor, before field initializers.
	private EditingDomain editingDomain;
	private EObject model;
	private DataBindingContext dataBindingContext;
	private List<Binding> disposableBindings;
	private WritableValue<EObject> modelValue;

	public EMFDataBindingComposite(Composite parent, int style) {
		this(parent, style, true);
	}

	public EMFDataBindingComposite(Composite parent, int style, boolean autoInit) {
		super(parent, style, autoInit);
		addDisposeListener(event -> release());
	}

	/**
	 * Sets the editing domain whose commands change the model; null changes it directly.
	 */
	public void init(EditingDomain anEditingDomain) {
		this.editingDomain = anEditingDomain;
	}

	public EditingDomain getEditingDomain() {
		return editingDomain;
	}

	public CommandStack getCommandStack() {
		return editingDomain.getCommandStack();
	}

	public EObject getModel() {
		return model;
	}

	public void setModel(EObject model) {
		this.model = model;
		getModelValue().setValue(model);
	}

	private WritableValue<EObject> getModelValue() {
		if (modelValue == null) {
			modelValue = new WritableValue<EObject>(null, EObject.class);
		}
		return modelValue;
	}

	public DataBindingContext getDataBindingContext() {
		if (dataBindingContext == null) {
			dataBindingContext = new DataBindingContext();
		}
		return dataBindingContext;
	}

	/**
	 * Returns a strategy that never writes to the model, for read-only displays.
	 */
	public UpdateValueStrategy<?, ?> getReadOnlyStrategy() {
		return new UpdateValueStrategy<Object, Object>(UpdateValueStrategy.POLICY_NEVER);
	}

	/**
	 * Returns the feature of the current model with the given feature ID.
	 */
	protected EStructuralFeature getFeature(int featureID) {
		return model.eClass().getEStructuralFeature(featureID);
	}

	/**
	 * Observes a feature of the current model, through the editing domain when there is one.
	 */
	@SuppressWarnings("unchecked")
	protected IObservableValue<Object> observeModel(EStructuralFeature feature) {
		if (editingDomain != null) {
			return EMFEditProperties.value(editingDomain, feature).observe(model);
		}
		return EMFProperties.value(feature).observe(model);
	}

	/**
	 * Keeps the binding until the next {@link #disposeBindings()}.
	 */
	public void addDisposableBinding(Binding binding) {
		if (disposableBindings == null) {
			disposableBindings = new ArrayList<Binding>();
		}
		disposableBindings.add(binding);
	}

	/**
	 * Disposes the bindings made for the current model, with their model observables.
	 */
	protected void disposeBindings() {
		if (disposableBindings != null) {
			for (Binding binding : disposableBindings) {
				if (!binding.isDisposed()) {
					binding.getModel().dispose();
					binding.dispose();
				}
			}
			disposableBindings.clear();
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Binding bind(IObservableValue target, IObservableValue modelObservable, UpdateValueStrategy toModel,
			UpdateValueStrategy toTarget) {
		Binding binding = getDataBindingContext().bindValue(target, modelObservable, toModel, toTarget);
		addDisposableBinding(binding);
		return binding;
	}

	/**
	 * Binds a model value to a widget property that only displays it, through the converter.
	 */
	@SuppressWarnings("rawtypes")
	private void bindDisplay(IObservableValue target, IObservableValue modelObservable, IConverter<Object, Boolean> converter) {
		bind(target, modelObservable, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER),
				new UpdateValueStrategy<Object, Boolean>().setConverter(converter));
	}

	/**
	 * Binds an observable to a feature of the current model, writing changes back to the model.
	 */
	public Binding bindObservableToModel(IObservableValue<?> target, EStructuralFeature feature) {
		return bind(target, observeModel(feature), new EMFUpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE),
				new EMFUpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE));
	}

	/**
	 * Binds the text of the field to a feature of the current model; every change is written.
	 */
	public void bindTextControlToModel(Text text, int featureID) {
		bindObservableToModel(WidgetProperties.text(SWT.Modify).observe(text), getFeature(featureID));
	}

	/**
	 * Binds the selection of a check box to a boolean feature of the current model.
	 */
	public void bindSelectControlToModel(Button button, int featureID) {
		bindObservableToModel(WidgetProperties.buttonSelection().observe(button), getFeature(featureID));
	}

	/**
	 * Enables the control while a boolean feature of the current model is true.
	 */
	public void bindEnablementToModel(Control control, int featureID) {
		bindDisplay(WidgetProperties.enabled().observe(control), observeModel(getFeature(featureID)),
				IConverter.create(Object.class, Boolean.class, value -> Boolean.valueOf(Boolean.TRUE.equals(value))));
	}

	/**
	 * Enables the control while a feature of the current model has a value.
	 */
	public void bindEnablementToModelNotNull(Control control, int featureID) {
		bindDisplay(WidgetProperties.enabled().observe(control), observeModel(getFeature(featureID)), notNull());
	}

	/**
	 * Enables the control while the composite has a model; this binding outlives model changes.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void bindEnablementToModelNotNull(Control control) {
		getDataBindingContext().bindValue((IObservableValue) WidgetProperties.enabled().observe(control),
				(IObservableValue) getModelValue(), new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER),
				new UpdateValueStrategy<Object, Boolean>().setConverter(notNull()));
	}

	/**
	 * Shows the control while a feature of the current model has a value.
	 */
	public void bindVisibilityToModelNotNull(Control control, int featureID) {
		bindDisplay(WidgetProperties.visible().observe(control), observeModel(getFeature(featureID)), notNull());
	}

	private static IConverter<Object, Boolean> notNull() {
		return IConverter.create(Object.class, Boolean.class, value -> Boolean.valueOf(value != null));
	}

	/**
	 * Shows features of the current model in the read-only field, put into a message pattern.
	 *
	 * @param pattern the message pattern, {0} standing for the first feature
	 * @param featureIDs the features filling the pattern
	 * @return the observable of the formatted text, to adjust its arguments
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public FormattedAttributesObservable bindToFormattedValue(Text text, String pattern, int[] featureIDs) {
		IObservableValue<?>[] observables = new IObservableValue<?>[featureIDs.length];
		for (int i = 0; i < featureIDs.length; i++) {
			observables[i] = observeModel(getFeature(featureIDs[i]));
		}
		FormattedAttributesObservable formatted = new FormattedAttributesObservable(pattern, observables);
		bind(WidgetProperties.text(SWT.NONE).observe(text), formatted, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER),
				null);
		return formatted;
	}

	/**
	 * Enables or disables every child control.
	 */
	public void setAllEnabled(boolean enabled) {
		setAllEnabled(enabled, new Control[0]);
	}

	/**
	 * Enables or disables every child control except the given ones. On enabling, the bound
	 * enablements are applied again.
	 */
	public void setAllEnabled(boolean enabled, Control[] exceptions) {
		setAllEnabled(this, enabled, exceptions);
		if (enabled && dataBindingContext != null) {
			dataBindingContext.updateTargets();
		}
	}

	private static void setAllEnabled(Composite composite, boolean enabled, Control[] exceptions) {
		children: for (Control child : composite.getChildren()) {
			for (Control exception : exceptions) {
				if (exception == child) {
					continue children;
				}
			}
			child.setEnabled(enabled);
			if (child instanceof Composite) {
				setAllEnabled((Composite) child, enabled, exceptions);
			}
		}
	}

	private void release() {
		disposeBindings();
		if (dataBindingContext != null) {
			dataBindingContext.dispose();
		}
		if (modelValue != null) {
			modelValue.dispose();
		}
	}
}
