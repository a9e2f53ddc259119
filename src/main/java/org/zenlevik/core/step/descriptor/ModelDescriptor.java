package org.zenlevik.core.step.descriptor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * The model element of a step (attribute class): the step's model class, and the model
 * interfaces the wizard generates for it.
 */
public class ModelDescriptor extends ExtensionDescriptor {
	private String modelClassName;
	private String modelInterfacePackage;
	private final List<ModelInterfaceDescriptor> modelInterfaceDescriptors = new ArrayList<ModelInterfaceDescriptor>();

	public ModelDescriptor(ExtensionDescriptor parentDescriptor, String bundleName) {
		super(parentDescriptor, bundleName);
	}

	public String getModelClassName() {
		return modelClassName;
	}

	public void setModelClassName(String modelClassName) {
		this.modelClassName = set("modelClassName", this.modelClassName, modelClassName);
	}

	/**
	 * @return the package class of the model interfaces (attribute interfacePackage), or null
	 * for the default
	 */
	public String getModelInterfacePackage() {
		return modelInterfacePackage;
	}

	public List<ModelInterfaceDescriptor> getModelInterfaceDescriptors() {
		return modelInterfaceDescriptors;
	}

	/**
	 * @return a new instance of the model class when the declaring bundle is installed and the
	 * class can be instantiated, otherwise null
	 */
	public Object getStep() {
		Bundle bundle = modelClassName == null ? null : Platform.getBundle(getBundleName());
		if (bundle == null) return null;
		try {
			return bundle.loadClass(modelClassName).getDeclaredConstructor().newInstance();
		} catch (Exception | LinkageError e) {
			return null;
		}
	}

	@Override
	protected void read(RegistryElement element) {
		setModelClassName(element.getAttribute("class"));
		modelInterfacePackage = element.getAttribute("interfacePackage");
	}
}
