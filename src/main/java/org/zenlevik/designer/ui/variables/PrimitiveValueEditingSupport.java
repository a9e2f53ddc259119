/*
 * Cell editing support for the initial-value column of rows that hold a data type. For each row,
 * getCellEditor picks an editor from the row's type. Primitive types use a map from raw type to
 * editor, with a read-only combo for booleans and a shared text editor for the rest. Non-primitive
 * types get a text editor, a delete-only editor, or none. Values go through the editors as
 * strings: an existing initializer is shown as its value's text, and text from the editor becomes
 * a new initializer, or null when empty.
 */
package org.zenlevik.designer.ui.variables;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.provider.type.IZenlevikElementAdapter;
import org.zenlevik.core.model.service.Operation;
import org.zenlevik.core.model.service.Service;
import org.zenlevik.core.model.type.IType;
import org.zenlevik.core.model.type.PrimitiveType;
import org.zenlevik.core.model.type.PropertyTypeInitializer;
import org.zenlevik.core.model.variable.ITypeHolder;
import org.zenlevik.core.model.web.Conversation;
import org.zenlevik.ui.tables.ComboBoxViewerCellEditor;
import org.zenlevik.ui.tables.DeleteOnlyCellEditor;
import org.zenlevik.ui.tables.EMFEditingSupport;

/**
 * <p>Editing support for the initial values of 
 * {@link org.zenlevik.core.model.variable.VariableDeclaration}s in the UI. However, this really works for any 
 * case where a {@link PropertyTypeInitializer} is edited. The editor can change depending on the declared 
 * primitive type of the variable declaration.</p>
 */
class PrimitiveValueEditingSupport extends EMFEditingSupport {
	
	/**
	 * The empty first choice lets the user clear a boolean value, since empty text becomes a null
	 * initializer.
	 */
	private static final List<String> booleanValues = Collections.unmodifiableList(
			Arrays.asList("", "true", "false"));
	
	private TextCellEditor textEditor;
	private ComboBoxViewerCellEditor booleanEditor;
	private DeleteOnlyCellEditor nonPrimitiveEditor;
	/**
	 * Keyed by primitive raw type; a type that is not put into the map gets no editor.
	 */
	private Map<Object, CellEditor> editors;
	
	
	/**
	 * <p>Constructor.</p>
	 */
	public PrimitiveValueEditingSupport(ColumnViewer viewer, IEditingDomainProvider editProvider, EStructuralFeature modelFeature) {
		super(viewer, editProvider, modelFeature);
		initializeEditors(viewer);
	}
	
	protected void initializeEditors(ColumnViewer viewer) {
		// All editors share the viewer's control as parent, so the viewer must already have its
		// control when this support is built.
		textEditor = new TextCellEditor((Composite) viewer.getControl());
		
		// boolean editor is a combo box with true and false as values choices
		booleanEditor = new ComboBoxViewerCellEditor((Composite) viewer.getControl(), SWT.READ_ONLY);
		booleanEditor.setContentProvider(new ArrayContentProvider());
		booleanEditor.setInput(booleanValues);
		
		nonPrimitiveEditor = new DeleteOnlyCellEditor(viewer);
		
		editors = new HashMap<Object, CellEditor>();
		editors.put(PrimitiveType.BOOLEAN, booleanEditor);
		editors.put(PrimitiveType.DECIMAL, textEditor);
		editors.put(PrimitiveType.INTEGER, textEditor);
		editors.put(PrimitiveType.TEXT, textEditor);
		editors.put(PrimitiveType.DATE, textEditor);
		editors.put(PrimitiveType.DATETIME, textEditor);
		editors.put(PrimitiveType.TIME, textEditor);
	}
	
	protected CellEditor getEditorForType(Object type) {
		return editors.get(type);
	}
    
    /**
     * @see org.zenlevik.core.ui.tables.EMFEditingSupport#getCellEditor(java.lang.Object)
     */
	protected CellEditor getCellEditor(Object element) {
		// Stays null when the row has no data type or its type has no match, so such a cell gets
		// no editor.
		Object editor = null;
		ITypeHolder typeHolder = (ITypeHolder) element;
		IType variableType = typeHolder.getDataType();

		if (variableType != null) {
			if (variableType.isPrimitive()) {
				// Looks up the primitive raw type in the map, e.g. BOOLEAN gives the combo and
				// INTEGER gives the shared text editor.
				editor = editors.get(variableType.getRawType());
			}									
			else {
				Object rawType = variableType.getRawType();
				
				// Check for generated IZenlevikElementAdapter classes first
				// Text editor for complex types
				if (rawType instanceof IZenlevikElementAdapter) {
					editor = textEditor;
				}				
				// Delete-only editor for Bean types that cannot be initialized
				else if (((rawType instanceof IZenlevikElementAdapter) || (rawType instanceof Conversation) ||
						 (rawType instanceof Operation) || (rawType instanceof Service))) {
					if (typeHolder.getInitialValue() != null) {
						editor = nonPrimitiveEditor;
					}
				}
				// Text editor for complex types
				else {
					// Any other non-primitive type falls back to free text.
					editor = textEditor;
				}
			}
		}
			
		return (CellEditor) editor;
	}
	
    /**
     * @see org.zenlevik.core.ui.tables.EMFEditingSupport#getValueForEditor(java.lang.Object)
     */
	protected Object getValueForEditor(Object rowObject) {
		PropertyTypeInitializer initializer = (PropertyTypeInitializer) super.getValue(rowObject);
		if (initializer == null) {
			// A missing initializer shows as empty text; ObjectUtils.toString also turns a null
			// value into "".
			return "";
		}
		return ObjectUtils.toString(initializer.getValue());
	}
    
    /**
     * @see org.zenlevik.core.ui.tables.EMFEditingSupport#getValueFromEditor(org.eclipse.jface.viewers.CellEditor)
     */
	protected Object getValueFromEditor(CellEditor cellEditor) {
		PropertyTypeInitializer initializer = null;
		String rawValue = (String) cellEditor.getValue();
		// Empty text creates no initializer, so clearing the cell removes the stored initial value
		// rather than saving an empty one.
		if (!StringUtils.isEmpty(rawValue)) {
			initializer = (PropertyTypeInitializer) ZenlevikModelFactory.createInstance(PropertyTypeInitializer.class);
			initializer.setValue(rawValue);
		}
		return initializer;
	}
    
	protected boolean isValueChanged(Object newValue, Object oldValue) {
        // Uses structural EMF equality, so a freshly created initializer with the same value as
        // the old one does not count as a change.
        return !EcoreUtil.equals((PropertyTypeInitializer) oldValue, (PropertyTypeInitializer) newValue);
	}

}
