package org.zenlevik.core.step.descriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * A model interface to generate for a step: its qualified name, the type it extends and its
 * fields.
 */
public class ModelInterfaceDescriptor extends BeanModel {
	private String interfaceName;
	private String extendsName;
	private final List<ModelFieldDescriptor> fieldDescriptors = new ArrayList<ModelFieldDescriptor>();

	public String getInterfaceName() {
		return interfaceName;
	}

	public void setInterfaceName(String interfaceName) {
		this.interfaceName = set("interfaceName", this.interfaceName, interfaceName);
	}

	public String getExtendsName() {
		return extendsName;
	}

	public void setExtendsName(String extendsName) {
		this.extendsName = set("extendsName", this.extendsName, extendsName);
	}

	public List<ModelFieldDescriptor> getFieldDescriptors() {
		return fieldDescriptors;
	}
}
