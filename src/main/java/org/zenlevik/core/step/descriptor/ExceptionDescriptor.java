package org.zenlevik.core.step.descriptor;

/**
 * An exception element (attribute class): an exception class a step can raise at run time.
 */
public class ExceptionDescriptor extends ExtensionDescriptor {
	private String className;

	public ExceptionDescriptor(ExtensionDescriptor parentDescriptor, String bundleName) {
		super(parentDescriptor, bundleName);
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = set("className", this.className, className);
	}

	@Override
	protected void read(RegistryElement element) {
		setClassName(element.getAttribute("class"));
	}
}
