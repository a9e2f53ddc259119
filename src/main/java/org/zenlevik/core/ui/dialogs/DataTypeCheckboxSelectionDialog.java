/*
 * Checkbox selection dialog over a given list of data types, with the select-all buttons shown.
 * Everything rests on each type's label text. Excluded types are stored by their text, the filter
 * hides any element with the same text, and the comparer treats equal text as equal elements. The
 * shown labels add the data store a type is defined in.
 */
package org.zenlevik.core.ui.dialogs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Shell;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.util.DataTypeHelper;
import org.zenlevik.core.ui.providers.ZenlevikElementLabelProvider;
import org.zenlevik.ui.dialogs.GenericCheckboxSelectionDialog;

public class DataTypeCheckboxSelectionDialog extends GenericCheckboxSelectionDialog {
	private ZenlevikElementLabelProvider zenlevikElementLabelProvider = ZenlevikElementLabelProvider.DEFAULT_INSTANCE;
	/**
	 * Keyed by label text, not by object, so excluding one type also hides any other listed type
	 * with the same name.
	 */
	private Map<String, DataType> excludedDataTypeMap = new HashMap<String, DataType>();
	private DataTypeLabelProvider dataTypeLabelProvider = new DataTypeLabelProvider();
	private DataTypeHelper helper = new DataTypeHelper();
	private List<DataType> dataTypes;
	
	/**
	 * Dialog will allow selection of the {@link DataType}s specified in the dataTypes parameter.
	 * Optionally allow certain datatypes to be excluded from the edit field ensuring they cannot be selected.
	 * @param dataTypes
	 * @param excludedDataTypes
	 */
	public DataTypeCheckboxSelectionDialog(Shell shell, List<DataType> dataTypes, List<DataType> excludedDataTypes) {
		super(shell);
		// The list is held as given and becomes the viewer input.
		this.dataTypes = dataTypes;
		super.setShowSelectAllButtons(true);
		// A null exclusion list hides nothing.
		if (excludedDataTypes != null) {
			for (DataType excludedDataType : excludedDataTypes) {
				excludedDataTypeMap.put(zenlevikElementLabelProvider.getText(excludedDataType), excludedDataType);
			}
		}
	}
	
	@Override
	protected Object getViewerInput() {
		return dataTypes;
	}
	
	@Override
	protected ViewerComparator getViewerComparator() {
		// Sorting uses the plain label, without the data store suffix shown to the user.
		return new ViewerComparator(zenlevikElementLabelProvider);
	}
	
	@Override
	protected IElementComparer getElementComparer() {
		return new DataTypeComparer();
	}
	
	@Override
	protected LabelProvider getLabelProvider() {
		return dataTypeLabelProvider;
	}
	
	private IReference getDataStoreReference(DataType dataType) {
		return helper.getDataStoreReference(dataType);
	}
	
	/**
	 * The label provider for datatypes will include any data store in which the datatype is defined 
	 * along with the datatype name ex: Account [DB1].
	 */
	public class DataTypeLabelProvider extends ZenlevikElementLabelProvider {
		@Override
		public String getText(Object element) {
			String text = super.getText(element);
			if (element instanceof DataType) {
				IReference reference = getDataStoreReference((DataType)element);
				// A type with no data store reference keeps its plain name.
				if (reference != null) {
					text = text + " [" + super.getText(reference.getId()) + "]";
				}
			}
			return text;
		}
	}
	
	/**
	 * This comparer will consider two datatypes equal if they are alphabetically the same 
	 * not just when the objects are equal.
	 */
	public class DataTypeComparer implements IElementComparer {
		@Override
		public boolean equals(Object object1, Object object2) {
			// Equality is decided by the label provider's compare. hashCode hashes the label text,
			// so compare must return 0 only for equal text, or equal elements could hash apart.
			if (zenlevikElementLabelProvider.compare(object1, object2) == 0) {
				return true;
			}
			return false;
		}
		
		@Override
		public int hashCode(Object object) {
			return zenlevikElementLabelProvider.getText(object).hashCode();
		}
	}
	
	@Override
	protected ViewerFilter[] getViewerFilters() {
		return new ViewerFilter[]{ new DataTypeViewerFilter() };
	}
	
	private class DataTypeViewerFilter extends ViewerFilter {
		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			// An element is hidden exactly when an excluded type has the same label text.
			if (excludedDataTypeMap.get(zenlevikElementLabelProvider.getText(element)) == null) {
				return true;
			} else {
				return false;
			}
		}
		
	}
	
}
