package org.zenlevik.core.model.bean;

import org.eclipse.emf.common.util.EList;
import org.zenlevik.core.model.ZenlevikElement;
import org.zenlevik.core.model.type.BeanType;
import org.zenlevik.core.model.type.CollectionType;
import org.zenlevik.core.model.type.IType;

/**
 * A named, typed property of a bean (field, relationship, variable, constant).
 */
public interface Property extends ZenlevikElement {

	String getName();

	void setName(String name);

	/** @return the type of the property's values */
	IType getType();

	/** @return the declared type of the property, or null */
	IType getDataType();

	/** @return the declared type when it is a bean type, else null */
	BeanType getBeanType();

	boolean isCollection();

	CollectionType getCollectionType();

	EList<Modifier> getModifiers();
}
