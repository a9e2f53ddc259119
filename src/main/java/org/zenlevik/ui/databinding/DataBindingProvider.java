package org.zenlevik.ui.databinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.SelectObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.databinding.viewers.typed.ViewerProperties;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.zenlevik.ui.databinding.swt.ITextControl;
import org.zenlevik.ui.databinding.swt.ITreeViewer;
import org.zenlevik.ui.databinding.table.TableDescriptor;

/**
 * Binds widgets to named properties of a model object. Bindings are declared first, each with
 * its widget and property name; {@link #bind(Object)} then binds them all to a model, dropping
 * the bindings to the previous one. Subclasses say how a property of the model is observed.
 * Widgets that convert or check their own values (see {@link ITargetBindingListener} and
 * {@link IModelBindingListener}) take part in their bindings.
 */
public abstract class DataBindingProvider {

	/** Reads and edits one property of the rows of a bound table. */
	public interface TableSupport {

		Object getValue(Object row, String propertyName);

		EditingSupport createEditingSupport(TableViewer viewer, CellEditor editor, String propertyName);
	}

	/** A widget showing the items of a list property. */
	public interface ListTarget {

		void setInput(IObservableList<?> list);
	}

	private final List<BindingDescriptor> bindings = new ArrayList<BindingDescriptor>();
	private final List<BindingDescriptor> listBindings = new ArrayList<BindingDescriptor>();
	private final List<IObservableList<?>> observedLists = new ArrayList<IObservableList<?>>();
	private DataBindingContext dataBindingContext;
	private ValueChangeListener valueChangeListener;
	private Object model;

	protected abstract IObservableValue<?> observeValue(Object model, String propertyName);

	protected abstract IObservableList<?> observeList(Object model, String propertyName);

	public abstract TableSupport createBoundTableSupport(TableDescriptor tableDescriptor);

	public DataBindingContext getDataBindingContext() {
		if (dataBindingContext == null) {
			dataBindingContext = new DataBindingContext();
		}
		return dataBindingContext;
	}

	protected Object getModel() {
		return model;
	}

	public void setValueChangeListener(ValueChangeListener listener) {
		this.valueChangeListener = listener;
	}

	public List<BindingDescriptor> getBindings() {
		return bindings;
	}

	public BindingDescriptor getBindingByPropertyName(String propertyName) {
		for (BindingDescriptor descriptor : bindings) {
			if (descriptor.getPropertyName().equals(propertyName)) {
				return descriptor;
			}
		}
		return null;
	}

	public BindingDescriptor addBinding(Object target, String propertyName) {
		return addBinding(target, propertyName, null, null);
	}

	public BindingDescriptor addBinding(Object target, String propertyName, UpdateValueStrategy<?, ?> targetToModel) {
		return addBinding(target, propertyName, targetToModel, null);
	}

	/**
	 * Declares a binding; null strategies stand for the defaults.
	 */
	public BindingDescriptor addBinding(Object target, String propertyName, UpdateValueStrategy<?, ?> targetToModel,
			UpdateValueStrategy<?, ?> modelToTarget) {
		BindingDescriptor descriptor = new BindingDescriptor(target, propertyName, targetToModel, modelToTarget);
		addBinding(descriptor);
		return descriptor;
	}

	/**
	 * Declares a binding, binding it at once when a model is bound.
	 */
	public void addBinding(BindingDescriptor descriptor) {
		bindings.add(descriptor);
		if (model != null) {
			bindValue(descriptor);
		}
	}

	/**
	 * Declares that the target shows the items of a list property.
	 */
	public void addListBinding(ListTarget target, String propertyName) {
		BindingDescriptor descriptor = new BindingDescriptor(target, propertyName);
		listBindings.add(descriptor);
		if (model != null) {
			bindList(descriptor);
		}
	}

	/**
	 * Binds every declared binding to the given model; null only unbinds.
	 */
	public void bind(Object newModel) {
		unbind();
		this.model = newModel;
		if (newModel != null) {
			for (BindingDescriptor descriptor : bindings) {
				bindValue(descriptor);
			}
			for (BindingDescriptor descriptor : listBindings) {
				bindList(descriptor);
			}
		}
	}

	private void unbind() {
		for (BindingDescriptor descriptor : bindings) {
			Binding binding = descriptor.getBinding();
			if (binding != null) {
				binding.getModel().dispose();
				binding.dispose();
				descriptor.setBinding(null);
			}
		}
		for (IObservableList<?> list : observedLists) {
			list.dispose();
		}
		observedLists.clear();
	}

	private void bindList(BindingDescriptor descriptor) {
		IObservableList<?> list = observeList(model, descriptor.getPropertyName());
		observedLists.add(list);
		((ListTarget) descriptor.getTarget()).setInput(list);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void bindValue(final BindingDescriptor descriptor) {
		Object target = descriptor.getTarget();
		IObservableValue modelObservable = observeValue(model, descriptor.getPropertyName());
		UpdateValueStrategy toModel = descriptor.getTargetToModel() != null ? descriptor.getTargetToModel() : new UpdateValueStrategy();
		UpdateValueStrategy toTarget = descriptor.getModelToTarget() != null ? descriptor.getModelToTarget() : new UpdateValueStrategy();
		final Object valueType = modelObservable.getValueType();
		// an attribute is given to the widget as its Java class, an enumeration value as its literal
		final Object modelType = valueType instanceof EAttribute ? ((EAttribute) valueType).getEAttributeType().getInstanceClass() : valueType;
		if (valueType instanceof EAttribute && ((EAttribute) valueType).getEAttributeType() instanceof EEnum) {
			final EDataType enumType = ((EAttribute) valueType).getEAttributeType();
			toModel.setConverter(IConverter.create(value -> EcoreUtil.createFromString(enumType, (String) value)));
			toTarget.setConverter(IConverter.create(value -> EcoreUtil.convertToString(enumType, value)));
		}
		if (target instanceof ITargetBindingListener) {
			final ITargetBindingListener listener = (ITargetBindingListener) target;
			toModel.setConverter(IConverter.create(String.class, modelType, value -> listener.convertTargetToModel(String.class, modelType, value)));
			toModel.setAfterGetValidator(value -> listener.validateTarget(IStatus.OK, value));
		}
		if (target instanceof IModelBindingListener) {
			final IModelBindingListener listener = (IModelBindingListener) target;
			toTarget.setConverter(IConverter.create(modelType, String.class, value -> listener.convertModelToTarget(modelType, String.class, value)));
			// a widget without objection answers null
			toTarget.setAfterGetValidator(value -> Objects.requireNonNullElse(listener.validateModel(IStatus.OK, value), Status.OK_STATUS));
		}
		Binding binding = getDataBindingContext().bindValue(observeTarget(descriptor), modelObservable, toModel, toTarget);
		descriptor.setBinding(binding);
		modelObservable.addValueChangeListener(event -> {
			if (valueChangeListener != null) {
				valueChangeListener.valueChange(new ValueChangeEvent(descriptor, event.diff.getOldValue(), event.diff.getNewValue()));
			}
		});
	}

	/**
	 * Returns the observable of the widget's value.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected IObservableValue<?> observeTarget(BindingDescriptor descriptor) {
		Object target = descriptor.getTarget();
		if (target instanceof IObservableValue) {
			return (IObservableValue<?>) target;
		}
		if (target instanceof ITextControl) {
			return WidgetProperties.text(SWT.Modify).observe(((ITextControl) target).getTextControl());
		}
		if (target instanceof Text) {
			return WidgetProperties.text(SWT.Modify).observe((Text) target);
		}
		if (target instanceof ITreeViewer) {
			final ITreeViewer panel = (ITreeViewer) target;
			return new WritableValue<Object>() {
				@Override
				public void doSetValue(Object value) {
					super.doSetValue(value);
					if (panel.getCurrentSelection() != null) {
						panel.getTreeViewer().update(panel.getCurrentSelection(), null);
					}
				}
			};
		}
		if (target instanceof Button && ((((Button) target).getStyle() & SWT.RADIO) != 0 || !descriptor.getAdditionalTargets().isEmpty())) {
			SelectObservableValue select = new SelectObservableValue();
			List<Object> buttons = new ArrayList<Object>();
			buttons.add(target);
			buttons.addAll(descriptor.getAdditionalTargets());
			for (Object button : buttons) {
				select.addOption(((Button) button).getData("mappedValue"), WidgetProperties.buttonSelection().observe((Button) button)); //$NON-NLS-1$
			}
			return select;
		}
		if (target instanceof Button) {
			return WidgetProperties.buttonSelection().observe((Button) target);
		}
		if (target instanceof Combo) {
			return WidgetProperties.comboSelection().observe((Combo) target);
		}
		if (target instanceof org.eclipse.swt.widgets.List) {
			return WidgetProperties.listSelection().observe((org.eclipse.swt.widgets.List) target);
		}
		if (target instanceof ISelectionProvider) {
			return ViewerProperties.singleSelection().observe((ISelectionProvider) target);
		}
		throw new IllegalArgumentException("Cannot bind " + target); //$NON-NLS-1$
	}

	/**
	 * Drops the bindings and the binding context.
	 */
	public void dispose() {
		unbind();
		if (dataBindingContext != null) {
			dataBindingContext.dispose();
			dataBindingContext = null;
		}
	}
}
