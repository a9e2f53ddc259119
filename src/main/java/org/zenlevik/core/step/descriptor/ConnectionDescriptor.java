package org.zenlevik.core.step.descriptor;

/**
 * A connection element (attribute featureName, child label): a connection leaving a node, kept
 * in the named feature of the step's model.
 */
public class ConnectionDescriptor extends ExtensionDescriptor {
	private String featureName;
	private final LabelDescriptor label;

	public ConnectionDescriptor(ExtensionDescriptor parentDescriptor, String bundleName) {
		super(parentDescriptor, bundleName);
		label = new LabelDescriptor(this, bundleName);
	}

	public String getFeatureName() {
		return featureName;
	}

	public void setFeatureName(String featureName) {
		this.featureName = set("featureName", this.featureName, featureName);
	}

	public LabelDescriptor getLabel() {
		return label;
	}

	@Override
	public boolean isPopulated() {
		return super.isPopulated() || populated(label);
	}

	@Override
	protected void read(RegistryElement element) {
		setFeatureName(element.getAttribute("featureName"));
		loadChild(element, "label", label);
	}
}
