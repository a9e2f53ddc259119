package org.zenlevik.core.step.descriptor;

/**
 * A field of a model interface: a name and a (qualified) Java type, generated as a getter and
 * a setter.
 */
public class ModelFieldDescriptor extends BeanModel {
	private String fieldName;
	private String fieldType;
	private ModelInterfaceDescriptor modelInterfaceDescriptor;

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = set("fieldName", this.fieldName, fieldName);
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = set("fieldType", this.fieldType, fieldType);
	}

	public ModelInterfaceDescriptor getModelInterfaceDescriptor() {
		return modelInterfaceDescriptor;
	}

	public void setModelInterfaceDescriptor(ModelInterfaceDescriptor modelInterfaceDescriptor) {
		this.modelInterfaceDescriptor = modelInterfaceDescriptor;
	}
}
