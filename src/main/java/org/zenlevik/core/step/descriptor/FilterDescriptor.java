package org.zenlevik.core.step.descriptor;

/**
 * A filter element of a step's connections (attributes type, steps, policy): which steps a
 * node accepts on its incoming or outgoing side.
 */
public class FilterDescriptor extends ExtensionDescriptor {
	static final String INCOMING = "incoming";
	static final String OUTGOING = "outgoing";
	private String type;
	private String steps;
	private String policy;

	FilterDescriptor(ExtensionDescriptor parentDescriptor, String bundleName, String type) {
		super(parentDescriptor, bundleName);
		this.type = type;
	}

	/**
	 * @return "incoming" or "outgoing"
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = set("type", this.type, type);
	}

	public String getSteps() {
		return steps;
	}

	public String getPolicy() {
		return policy;
	}

	@Override
	protected void read(RegistryElement element) {
		setType(element.getAttribute("type"));
		steps = element.getAttribute("steps");
		policy = element.getAttribute("policy");
	}
}
