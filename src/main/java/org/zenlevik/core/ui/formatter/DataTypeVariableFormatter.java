package org.zenlevik.core.ui.formatter;

import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.bean.Bean;
import org.zenlevik.core.model.bean.Property;
import org.zenlevik.core.model.type.BeanType;
import org.zenlevik.core.model.variable.VariableDeclaration;
import org.zenlevik.core.model.variable.VariablePath;

public class DataTypeVariableFormatter implements ZenlevikElementFormatter {

	public static final DataTypeVariableFormatter DEFAULT_INSTANCE = new DataTypeVariableFormatter();
	private String variableName;
	
	public DataTypeVariableFormatter() {
		this(null);
	}
	
	public DataTypeVariableFormatter(String variableName) {
		this.variableName = variableName;
	}
	
	@Override
	public String format(IZenlevikElement element) {
		// if element is not a variable path then return empty string
		if (!(element instanceof VariablePath)) {
			return "";
		}
		
		VariablePath variablePath = (VariablePath) element;
		
		// if variable name is not presented then compute the last data type (type of the last property in
		// the variable path or type of variable declaration if variable path length is 1)
		Bean type;
		String name = variableName;
		if (name == null || name.trim().length() == 0) {
			if (variablePath.getOrderedRelationships().size() == 0) {
				if (!(variablePath.getRoot() instanceof VariableDeclaration)) {
					return "";
				}
				// Assumes a root declaration's data type is a BeanType; any other type makes this
				// cast throw.
				type = ((BeanType) ((VariableDeclaration) variablePath.getRoot()).getDataType()).getType();
			} else {
				// getType returns null for a non-bean property, so no type name can be derived.
				type = getType((Property) variablePath.getOrderedRelationships().get(variablePath.getOrderedRelationships().size() - 1));
			}
			if (type == null) {
				return "";
			}
			// The derived name is kept for this call only, so each path gets its own type
			// name, even on the shared DEFAULT_INSTANCE.
			name = type.getName();
		}
		// Example: variable name "order" and leaf "total" give "order.total".
		String formattedText = name + '.' + variablePath.getLeaf().getName();
		return formattedText;
	}

	/**
	 * Returns the bean of a bean-typed property, or null for any other data type.
	 */
	public Bean getType(Property property) {
		if (property.getDataType() instanceof BeanType)
			return ((BeanType)property.getDataType()).getType();
		else 
			return null;
	}
}
