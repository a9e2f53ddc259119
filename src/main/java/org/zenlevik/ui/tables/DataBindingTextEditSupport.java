package org.zenlevik.ui.tables;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Text editing support that binds the cell's text field to an observable of the edited row for
 * the time of one edit. The text goes to the model only when the edit is applied, through the
 * editor-to-model strategy with its converter and validator.
 */
public abstract class DataBindingTextEditSupport extends EditingSupport {

	private final DataBindingContext dataBindingContext;
	private final TextCellEditor cellEditor;
	private UpdateValueStrategy<Object, Object> editorToModelStrategy;
	private UpdateValueStrategy<Object, Object> modelToEditorStrategy;
	private IConverter<Object, Object> editorToModelConverter;
	private IValidator<Object> editorToModelValidator;
	private CellEditablePolicy cellEditablePolicy;
	private Binding binding;

	/**
	 * @param textVerifier checks the typed text; null allows any input
	 */
	public DataBindingTextEditSupport(ColumnViewer viewer, DataBindingContext dataBindingContext, VerifyListener textVerifier) {
		super(viewer);
		this.dataBindingContext = dataBindingContext;
		cellEditor = new TextCellEditor((Composite) viewer.getControl());
		if (textVerifier != null) {
			((Text) cellEditor.getControl()).addVerifyListener(textVerifier);
		}
	}

	/**
	 * Returns the observable of the edited feature of the given row.
	 */
	protected abstract IObservableValue<?> getModelObservable(Object modelElement);

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setEditorToModelUpdateStrategy(UpdateValueStrategy strategy) {
		editorToModelStrategy = strategy;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setModelToEditorUpdateStrategy(UpdateValueStrategy strategy) {
		modelToEditorStrategy = strategy;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setEditorToModelConverter(IConverter converter) {
		editorToModelConverter = converter;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setEditorToModelValidator(IValidator validator) {
		editorToModelValidator = validator;
	}

	public void setCellEditablePolicy(CellEditablePolicy cellEditablePolicy) {
		this.cellEditablePolicy = cellEditablePolicy;
	}

	public CellEditor getCellEditor() {
		return cellEditor;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		return cellEditor;
	}

	@Override
	protected boolean canEdit(Object element) {
		return cellEditablePolicy == null || cellEditablePolicy.isEditable(cellEditor, element);
	}

	@Override
	protected Object getValue(Object element) {
		return null;
	}

	@Override
	protected void setValue(Object element, Object value) {
	}

	/**
	 * Binds the text field to the row; the model fills the field at once.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void initializeCellEditorValue(CellEditor editor, ViewerCell cell) {
		disposeBinding();
		UpdateValueStrategy<Object, Object> toModel = editorToModelStrategy != null ? editorToModelStrategy
				: new UpdateValueStrategy<Object, Object>();
		if (editorToModelConverter != null) {
			toModel.setConverter(editorToModelConverter);
		}
		if (editorToModelValidator != null) {
			toModel.setAfterConvertValidator(editorToModelValidator);
		}
		IObservableValue target = WidgetProperties.text().observe(editor.getControl());
		IObservableValue model = getModelObservable(cell.getElement());
		binding = dataBindingContext.bindValue(target, model, toModel, modelToEditorStrategy);
	}

	/**
	 * Writes the edited text to the model and ends the binding.
	 */
	@Override
	protected void saveCellEditorValue(CellEditor editor, ViewerCell cell) {
		if (binding != null && !binding.isDisposed()) {
			binding.updateTargetToModel();
			disposeBinding();
		}
	}

	private void disposeBinding() {
		if (binding != null && !binding.isDisposed()) {
			IObservable target = binding.getTarget();
			IObservable model = binding.getModel();
			binding.dispose();
			target.dispose();
			model.dispose();
			binding = null;
		}
	}
}
