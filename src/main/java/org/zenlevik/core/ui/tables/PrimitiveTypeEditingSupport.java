/*
 * Lets the user edit a column whose model feature holds a PrimitiveDataType object by picking a
 * bare PrimitiveType from a read-only combo box. For the editor, the current model value is
 * unwrapped to its type. On commit, the chosen type is wrapped in a newly created
 * PrimitiveDataType, and an EMF structural comparison decides whether the value changed. All
 * constructors funnel into the five-argument one, which installs the combo and a
 * TypeSelectionEditCommandFactory for the optional value feature.
 */
package org.zenlevik.core.ui.tables;

import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.type.PrimitiveDataType;
import org.zenlevik.core.model.type.PrimitiveType;
import org.zenlevik.core.ui.providers.ZenlevikElementLabelProvider;
import org.zenlevik.ui.tables.ComboBoxViewerCellEditor;
import org.zenlevik.ui.tables.EMFEditingSupport;

public class PrimitiveTypeEditingSupport extends EMFEditingSupport {

	protected static final ZenlevikElementLabelProvider DefaultLabelProvider
							   = ZenlevikElementLabelProvider.NO_IMAGES_INSTANCE;
	
	public PrimitiveTypeEditingSupport(TableViewer viewer, IEditingDomainProvider editProvider, 
			EStructuralFeature typeFeature) {
		// A null value feature means that changing the type does not unset any companion feature.
		this(viewer, editProvider, typeFeature, null);
	}
	
	public PrimitiveTypeEditingSupport(TableViewer viewer, IEditingDomainProvider editProvider, 
			EStructuralFeature typeFeature, EStructuralFeature valueFeature) {
		// Offers the whole PrimitiveType.VALUES list as the choices.
		this(viewer, editProvider, PrimitiveType.VALUES, typeFeature, valueFeature);
	}
	
	public PrimitiveTypeEditingSupport(TableViewer viewer, IEditingDomainProvider editProvider, 
			List<PrimitiveType> choices, EStructuralFeature typeFeature) {
		this(viewer, editProvider, choices, typeFeature, null);
	}
	
	public PrimitiveTypeEditingSupport(TableViewer viewer, IEditingDomainProvider editProvider, 
			List<PrimitiveType> choices, EStructuralFeature typeFeature, EStructuralFeature valueFeature) {
		super(viewer, editProvider, typeFeature);
		setCellEditor(buildCellEditor((Composite)viewer.getControl(), choices));
		setCommandFactory(new TypeSelectionEditCommandFactory(valueFeature));
	}

	protected CellEditor buildCellEditor(Composite parent, List<PrimitiveType> choices) {
		ComboBoxViewerCellEditor cellEditor = new ComboBoxViewerCellEditor(parent, SWT.READ_ONLY);
		// The drop-down gets one visible row per choice, so eight choices show eight rows.
		cellEditor.setVisibleItemCount(choices.size());
		cellEditor.setListSorted(true);
		cellEditor.setLabelProvider(ZenlevikElementLabelProvider.NO_IMAGES_INSTANCE);
		cellEditor.setContentProvider(new ArrayContentProvider());
		cellEditor.setInput(choices);
		return cellEditor;
	}
	
	protected Object getValueFromEditor(CellEditor cellEditor) {
		PrimitiveDataType value = null;
		// The combo yields the selected PrimitiveType, or null when nothing is selected.
		PrimitiveType rawType = (PrimitiveType)cellEditor.getValue();
		if (rawType != null) {
			// A null selection returns null as the new value, with no wrapper. Otherwise a new
			// wrapper is created on every commit, carrying only the chosen type.
			value = (PrimitiveDataType)ZenlevikModelFactory.createInstance(PrimitiveDataType.class);
			value.setType(rawType);
		}
		return value;
	}
	
	protected Object getValueForEditor(Object rowObject) {
		// Reads the row's feature value through the base class. A null value leaves the combo with
		// no selection.
		PrimitiveDataType dataType = (PrimitiveDataType)super.getValue(rowObject);
		if (dataType == null) {
			return null;
		}
		else {
			return dataType.getType();
		}
	}
	
	@Override
	protected boolean isValueChanged(Object newValue, Object oldValue) {
		// EcoreUtil.equals compares structure, not identity, so a fresh wrapper with the same type
		// as the current one counts as unchanged. Two nulls are equal, and null against a value is
		// a change.
		return !EcoreUtil.equals((PrimitiveDataType)oldValue, (PrimitiveDataType)newValue);
	}
}
