package org.zenlevik.designer.ui.controls;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ClassUtils;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.type.ComplexDataType;
import org.zenlevik.core.model.variable.VariablePath;
import org.zenlevik.core.model.web.ActionMapping;
import org.zenlevik.core.ui.formatter.ZenlevikElementFormatter;
import org.zenlevik.designer.ui.variables.selection.IFilterProvider;
import org.zenlevik.designer.ui.variables.selection.IModelContextProvider;
import org.zenlevik.designer.ui.variables.selection.VariableTreeViewerFilter;
import org.zenlevik.ui.WidgetIdentifier;
import org.zenlevik.ui.controls.BaseComposite;
import org.zenlevik.ui.databinding.IModelBindingListener;
import org.zenlevik.ui.databinding.ITargetBindingListener;
import org.zenlevik.ui.databinding.swt.ITextControl;

/**
 * Text field holding one or more Zenlevik elements; selectedObject is the element last set, which
 * may differ from free-typed text.
 */
public class ZenlevikElementTextControl extends BaseComposite implements
		LinkTargetProvider, ZenlevikElementSelectionReceiver,
		IModelBindingListener, ITargetBindingListener, ITextControl, IFilterProvider, IModelContextProvider {

	private ControlDecoration controlDecoration;

	private ZenlevikElementFormatter formatter;
	private IZenlevikElement selectedObject;
	private ZenlevikType zenlevikElementType;
	private Text textField;
	/**
	 * Created lazily by getFilters, which never returns null.
	 */
	private List<VariableTreeViewerFilter> filters = null;
	private List<ModifyListener> modifyListeners;
	private boolean allowsMultipleSelections = false;
	private boolean isRequired;
	private boolean isDataBound;
	private String dataBoundPropertyName;
	private IModelContext context;

	private FocusAdapter focusAdapter = new FocusAdapter() {
		@Override
		public void focusLost(FocusEvent e) {
			handleFocusLost(e);
		}
	};

	public ZenlevikElementTextControl(Composite parent, int style) {
		super(parent, style);

		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		this.setLayout(layout);

		// Multi-line fields also get scroll bars and wrapping.
		if ((style & SWT.MULTI) != 0) {
			style |= SWT.V_SCROLL | SWT.H_SCROLL | SWT.WRAP;
		}
		textField = new Text(this, style | SWT.BORDER);
		if ((style & SWT.MULTI) == 0) {
			textField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
					false));
			// Add decorations on the textField (Only for SINGLE look)
			controlDecoration = new ControlDecoration(textField, SWT.LEFT, parent);
		} else {
			GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
			// Height hint 1 keeps the multi-line field from growing with its content; FILL still
			// expands it.
			gridData.heightHint = 1;
			textField.setLayoutData(gridData);
			// Add decorations on the textField (Only for MULTI look)
			controlDecoration = new ControlDecoration(textField, SWT.LEFT
					| SWT.TOP, parent);
		}

		textField.addFocusListener(focusAdapter);
	}

	// Overrode to adapt the text field for the toolkit
	@Override
	public void adaptWith(FormToolkit toolkit) {
		toolkit.adapt(this);
		toolkit.adapt(textField, true, false);
	}

	public void setText(String text) {
		textField.setText(text);
	}

	/**
	 * Sets the widget ID of the underlying text field.
	 */
	public void setID(String id) {
		WidgetIdentifier.setID(this.textField, id);
	}

	/**
	 * Returns the widget ID of the underlying text field.
	 */
	public String getID() {
		return WidgetIdentifier.getID(this.textField);
	}

	public boolean getAllowsMultipleSelections() {
		return allowsMultipleSelections;
	}

	public void setAllowsMultipleSelections(boolean value) {
		this.allowsMultipleSelections = value;
	}

	public ZenlevikType getZenlevikElementType() {
		return zenlevikElementType;
	}

	public void setZenlevikElementType(ZenlevikType type) {
		zenlevikElementType = type;
	}

	public ZenlevikElementFormatter getFormatter() {
		return formatter;
	}

	public void setFormatter(ZenlevikElementFormatter formatter) {
		this.formatter = formatter;
	}

	protected List<ModifyListener> getModifyListeners() {
		if (modifyListeners == null) {
			modifyListeners = new ArrayList<ModifyListener>();
		}
		return modifyListeners;
	}

	/**
	 * 
	 * Adds a ModifyListener, which is fired in setSelection method.
	 */
	public void addModifyListener(ModifyListener listener) {
		// Selection listeners are kept here rather than on the Text, and fire only from
		// setSelection, not from typing.
		checkWidget();
		if (listener == null) {
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		}

		getModifyListeners().add(listener);
	}

	/**
	 * Removes a modify listeners
	 */
	public void removeModifyListener(ModifyListener listener) {
		checkWidget();
		if (listener == null) {
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		}
		getModifyListeners().remove(listener);
	}

	/**
	 * Adds a ModifyListener, which is fired when the text value is modified.
	 */
	public void addTextModifyListener(ModifyListener listener) {
		textField.addModifyListener(listener);
	}

	/**
	 * Removes a text modify listeners.
	 */
	public void removeTextModifyListener(ModifyListener listener) {
		textField.removeModifyListener(listener);
	}

	protected void notifyModifyListeners() {
		Event event = new Event();
		event.widget = this;
		event.data = selectedObject;
		ModifyEvent typedEvent = new ModifyEvent(event);
		for (ModifyListener aListener : getModifyListeners()) {
			aListener.modifyText(typedEvent);
		}
	}

	public void addFocusListener(FocusListener listener) {
		textField.addFocusListener(listener);
	}

	public void removeFocusListener(FocusListener listener) {
		textField.removeFocusListener(listener);
	}

	/**
	 * For unbound fields, losing focus only reads the selection; the field's text is not parsed.
	 */
	private void handleFocusLost(FocusEvent evt) {
		if (!isDataBound()) {
			getSelectedObject();
		}
	}

	/**
	 * Returns the selected object (IZenlevikElement) as the LinkTarget.
	 */
	public IZenlevikElement getLinkTarget() {
		return selectedObject;
	}

	public Text getTextControl() {
		return textField;
	}

	public boolean getIsRequired() {
		return isRequired;
	}

	public void setRequired(boolean isRequired) {
		this.isRequired = isRequired;
	}

	public boolean isDataBound() {
		return isDataBound;
	}

	public void setDataBound(boolean isDataBound) {
		this.isDataBound = isDataBound;
	}

	/**
	 * Sets the ModelContext used to fetch the Objects.
	 * 
	 * @param aContext
	 */
	public void setContext(IModelContext aContext) {
		context = aContext;
	}

	/**
	 * Returns the ModelContext used to fetch the Objects.
	 */
	public IModelContext getContext() {
		return context;
	}

	/**
	 * Sets the tooltip text on the underlying text field
	 */
	public void setToolTipText(String string) {
		textField.setToolTipText(string);
	}

	/**
	 * Return list of filters.
	 * 
	 * @return list of filters.
	 */
	public List<VariableTreeViewerFilter> getFilters() {
		if (filters == null) {
			filters = new ArrayList<VariableTreeViewerFilter>();
		}
		return filters;
	}

	/**
	 * Add new filter.
	 */
	public void addFilter(VariableTreeViewerFilter filter) {
		getFilters().add(filter);
	}

	/**
	 * Clears the selected object.
	 */
	public void clearSelection() {
		selectedObject = null;
		textField.setToolTipText(null);
	}

	/**
	 * Clears the field text
	 */
	public void clear() {
		this.textField.setText("");
		this.clearSelection();
	}

	/**
	 * Returns the ZenlevikType that content assist will be showing source
	 * proposals for.
	 * 
	 * @return ZenlevikType indicating the type that control is showing proposals
	 *         for.
	 */
	protected ZenlevikType getContentAssistType() {
		return this.zenlevikElementType;
	}

	/**
	 * 
	 * Uses the formatter to convert the selected zenlevik element to the desired
	 * string.
	 */
	public String convertZenlevikElementToText(IZenlevikElement zenlevikElement) {
		// Null gives an empty string; without a formatter the element's display string is used.
		String str;
		if (zenlevikElement == null) {
			str = "";
		} else if (formatter != null) {
			str = formatter.format(zenlevikElement);
		} else {
			str = zenlevikElement.getDisplayString();
		}
		return str;
	}

	/**
	 * This receiver will be updated with the specified Zenlevik element when it
	 * is selected in the chooser button.
	 * 
	 * @param zenlevikElement
	 */
	public void setSelection(IZenlevikElement zenlevikElement) {
		setSelection(zenlevikElement, false);
	}

	/**
	 * This receiver will be updated with the specified Zenlevik element when it
	 * is selected in the chooser button.
	 * 
	 * @param zenlevikElement
	 * @param forceReplace
	 */
	public void setSelection(IZenlevikElement zenlevikElement, boolean forceReplace) {
		String fieldText = convertZenlevikElementToText(zenlevikElement);
		if (fieldText == null)
			fieldText = "";

		// In multi-select mode the new text goes in at the caret; forceReplace or single mode
		// replaces the whole text.
		if (allowsMultipleSelections && !forceReplace) {
			textField.insert(fieldText);

			setCursorPositionAfterInsert(fieldText, zenlevikElement);
		} else {
			textField.setText(fieldText);

			// Position at end
			setCursorPositionAfterReplace(zenlevikElement);
		}

		// Stored after the text is written, so modify listeners receive the new element in
		// event.data.
		setSelectedObject(zenlevikElement);

		// Push change to listeners
		textField.notifyListeners(SWT.FocusOut, null);
		notifyModifyListeners();
	}

	public IZenlevikElement getSelectedObject() {
		return selectedObject;
	}

	public void setSelectedObject(IZenlevikElement zenlevikElement) {
		selectedObject = zenlevikElement;
	}

	public Object convertTargetToModel(Object fromType, Object toType,
			Object target) {
		// For references the target class is the referenced type's instance class.
		if (toType instanceof EReference) {
			toType = ((EReference) toType).getEType().getInstanceClass();
		}

		// For element-typed features the model receives the stored element, not the typed text.
		if (ClassUtils.isAssignable((Class<?>) toType, IZenlevikElement.class)) {
			return getSelectedObject();
		} else {
			return target;
		}
	}

	public Object convertModelToTarget(Object fromType, Object toType,
			Object model) {
		Object target = model;
		// Loading a model element also sets selectedObject so the text and selection stay in step.
		if (model instanceof IZenlevikElement) {
			selectedObject = (IZenlevikElement) model;
			target = convertZenlevikElementToText(selectedObject);
		}
		return target;
	}

	@Override
	public IStatus validateTarget(int validationType, Object target) {
		return Status.OK_STATUS;
	}

	@Override
	public IStatus validateModel(int validationType, Object model) {
		return null;
	}

	protected void initContents() {
	}

	/**
	 * A path ending at a complex type without a leaf set places the caret before the closing brace
	 * so a member can be typed; otherwise at the end.
	 */
	private void setCursorPositionAfterReplace(IZenlevikElement element) {
		String text = textField.getText();

		if (element instanceof VariablePath
				&& ((VariablePath) element).getEndType() instanceof ComplexDataType
				&& !((VariablePath) element).isSetLeaf()) {
			// Place before }
			if (text.endsWith("}")) {
				textField.setSelection(text.length() - 1);
			}
		} else {
			textField.setSelection(text.length());
		}

	}

	private void setCursorPositionAfterInsert(String insertedText,
			IZenlevikElement element) {
		if (element instanceof VariablePath
				&& ((VariablePath) element).getEndType() instanceof ComplexDataType
				&& !((VariablePath) element).isSetLeaf()) {

			int pos = textField.getCaretPosition();
			String text = textField.getText();
			// Assumes the caret is past the first character after an insert; at position 0 charAt
			// would throw.
			if (text.charAt(pos - 1) == '}') {
				// place the caret before the inserted '}'
				textField.setSelection(pos - 1);
			}

		}
	}

	public String getDataBoundPropertyName() {
		return dataBoundPropertyName;
	}

	public void setDataBoundPropertyName(String dataBoundPropertyName) {
		this.dataBoundPropertyName = dataBoundPropertyName;
	}

	public ActionMapping getActionMappingScope() {
		return null;
	}

	public ControlDecoration getControlDecoration() {
		return controlDecoration;
	}

}
