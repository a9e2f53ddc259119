package org.zenlevik.core.step.descriptor;

/**
 * A propertyTab element of the tabbed properties view's propertyTabs extension (attributes id,
 * category, label, afterTab, image): the tab a step's properties tab is shown in.
 */
public class ZenlevikTabDescriptor extends ExtensionDescriptor {
	private String id;
	private String category;
	private String label;
	private String afterTab;
	private String image;

	public ZenlevikTabDescriptor(String bundleName) {
		super(null, bundleName);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = set("id", this.id, id);
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = set("category", this.category, category);
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = set("label", this.label, label);
	}

	public String getAfterTab() {
		return afterTab;
	}

	public void setAfterTab(String afterTab) {
		this.afterTab = set("afterTab", this.afterTab, afterTab);
	}

	public String getImage() {
		return image;
	}

	@Override
	protected void read(RegistryElement element) {
		setId(element.getAttribute("id"));
		setCategory(element.getAttribute("category"));
		setLabel(element.getAttribute("label"));
		setAfterTab(element.getAttribute("afterTab"));
		image = element.getAttribute("image");
	}
}
