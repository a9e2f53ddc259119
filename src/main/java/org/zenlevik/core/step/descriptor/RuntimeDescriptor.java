package org.zenlevik.core.step.descriptor;

/**
 * The runtime element of a step: the exceptions the step can raise.
 */
public class RuntimeDescriptor extends ExtensionDescriptor {
	private final ExceptionsDescriptor exceptions;

	public RuntimeDescriptor(ExtensionDescriptor parentDescriptor, String bundleName) {
		super(parentDescriptor, bundleName);
		exceptions = new ExceptionsDescriptor(this, bundleName);
	}

	public ExceptionsDescriptor getExceptions() {
		return exceptions;
	}

	@Override
	public boolean isPopulated() {
		return super.isPopulated() || populated(exceptions);
	}

	@Override
	protected void read(RegistryElement element) {
		loadChild(element, "exceptions", exceptions);
	}
}
