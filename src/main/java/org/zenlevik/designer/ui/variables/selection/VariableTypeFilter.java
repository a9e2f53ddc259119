package org.zenlevik.designer.ui.variables.selection;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.Viewer;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.type.BeanType;
import org.zenlevik.core.model.type.IType;
import org.zenlevik.core.model.type.PrimitiveDataType;
import org.zenlevik.core.model.type.PrimitiveType;
import org.zenlevik.core.model.util.TypeUtils;
import org.zenlevik.core.util.JavaUtils;

public class VariableTypeFilter extends VariableTreeViewerFilter {

	/**
	 * With several types, an element matches if it fits any one of them.
	 */
	private List<IType> types = new ArrayList<IType>();
	
	public VariableTypeFilter(IType type) {
		types.add(type);
	}

	public VariableTypeFilter(List<IType> types) {
		this.types.addAll(types);
	}

	public VariableTypeFilter(PrimitiveType primitiveType) {
		this(primitiveType.getPrimitiveDataType());
	}
	
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (selectIfParent(viewer, parentElement, element)) {
			return true;
		}
		return selectExact(element);
	}

	public boolean selectExact(Object element) {
			
		// Every element is cast to IZenlevikElement, so any other tree object throws
		// ClassCastException.
		IType elementType = TypeUtils.getElementType((IZenlevikElement)element);
		
		// assume we must select all items that don't have a type,
		// or have a type that is castable to the type of this filter 
		if (elementType == null) {
			return true;
		}
		
		for(IType type : this.types ) {

			// This assumes an element that is primitive is a PrimitiveDataType; the cast throws
			// otherwise.
			if (type instanceof PrimitiveDataType && elementType.isPrimitive() && JavaUtils.isCastableTo(((PrimitiveDataType)type).getType(), ((PrimitiveDataType)elementType).getType())) {
				return true;
			}
			
			try {
				if (type instanceof BeanType && elementType instanceof BeanType) {
					// Bean types match only on equal references, not on subtypes.
					if (((BeanType)type).getType().getReference().equals(((BeanType) elementType).getType().getReference())) {
						return true;
					}
				}
			} catch (Exception e) {
				// if exception occurs treat this value as not matching type
			}
		}
		
		return false;
		
	}
	
}
