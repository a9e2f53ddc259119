package org.zenlevik.core.step.descriptor;

/**
 * An image element (attribute location): a path inside the declaring bundle.
 */
public class StepImageDescriptor extends ExtensionDescriptor {
	private String location;

	public StepImageDescriptor(ExtensionDescriptor parentDescriptor, String bundleName) {
		super(parentDescriptor, bundleName);
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = set("location", this.location, location);
	}

	@Override
	protected void read(RegistryElement element) {
		setLocation(element.getAttribute("location"));
	}
}
