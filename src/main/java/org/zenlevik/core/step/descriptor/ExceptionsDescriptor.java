package org.zenlevik.core.step.descriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * The exceptions element of a step's runtime: one exception element per exception class.
 */
public class ExceptionsDescriptor extends ExtensionDescriptor {
	private final List<ExceptionDescriptor> exceptions = new ArrayList<ExceptionDescriptor>();

	public ExceptionsDescriptor(ExtensionDescriptor parentDescriptor, String bundleName) {
		super(parentDescriptor, bundleName);
	}

	public List<ExceptionDescriptor> getExceptions() {
		return exceptions;
	}

	@Override
	public boolean isPopulated() {
		return super.isPopulated() || populated(exceptions);
	}

	@Override
	protected void read(RegistryElement element) {
		for (RegistryElement child : children(element, "exception")) {
			ExceptionDescriptor exception = new ExceptionDescriptor(this, getBundleName());
			exception.load(child);
			exceptions.add(exception);
		}
	}
}
