package org.zenlevik.core.step.descriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * An initializer element (attributes type, feature, value, class) that sets up a new node's
 * model; initializers nest.
 */
public class InitializerDescriptor extends ExtensionDescriptor {
	private String type;
	private String feature;
	private String value;
	private String className;
	private final List<InitializerDescriptor> initializers = new ArrayList<InitializerDescriptor>();

	public InitializerDescriptor(ExtensionDescriptor parentDescriptor, String bundleName) {
		super(parentDescriptor, bundleName);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = set("type", this.type, type);
	}

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = set("feature", this.feature, feature);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = set("value", this.value, value);
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = set("className", this.className, className);
	}

	public List<InitializerDescriptor> getInitializers() {
		return initializers;
	}

	@Override
	public boolean isPopulated() {
		return super.isPopulated() || populated(initializers);
	}

	@Override
	protected void read(RegistryElement element) {
		setType(element.getAttribute("type"));
		setFeature(element.getAttribute("feature"));
		setValue(element.getAttribute("value"));
		setClassName(element.getAttribute("class"));
		for (RegistryElement child : children(element, "initializer")) {
			InitializerDescriptor initializer = new InitializerDescriptor(this, getBundleName());
			initializer.load(child);
			initializers.add(initializer);
		}
	}
}
