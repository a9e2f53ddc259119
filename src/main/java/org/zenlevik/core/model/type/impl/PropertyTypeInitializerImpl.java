package org.zenlevik.core.model.type.impl;

import org.zenlevik.core.model.impl.ZenlevikElementImpl;
import org.zenlevik.core.model.type.PropertyTypeInitializer;
import org.zenlevik.core.model.type.TypePackage;

/**
 * The initial value of a property.
 */
public class PropertyTypeInitializerImpl extends ZenlevikElementImpl implements PropertyTypeInitializer {

	public PropertyTypeInitializerImpl() {
		super(TypePackage.eINSTANCE.getPropertyTypeInitializer());
	}

	public String getValue() {
		return (String) get("value"); //$NON-NLS-1$
	}

	public void setValue(String value) {
		set("value", value); //$NON-NLS-1$
	}
}
