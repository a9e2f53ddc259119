package org.zenlevik.core.step.descriptor;

import java.util.ArrayList;
import java.util.List;

import org.zenlevik.core.step.registry.PropertiesTabRegistry;

/**
 * A propertiesTab element of a step's properties sheet (attributes id, description) with its
 * sections. Its title, category and afterTab belong to the tab it is shown in, the propertyTab
 * of the same id in the tabbed properties extensions ({@link #getTabDescriptor()}).
 */
public class PropertiesTabDescriptor extends ExtensionDescriptor {
	private String id;
	private String description;
	private ZenlevikTabDescriptor tabDescriptor;
	private final List<PropertiesSectionDescriptor> propertiesSectionDescriptors = new ArrayList<PropertiesSectionDescriptor>();

	public PropertiesTabDescriptor(PropertiesSheetDescriptor parentDescriptor, String bundleName) {
		super(parentDescriptor, bundleName);
		tabDescriptor = new ZenlevikTabDescriptor(bundleName);
	}

	public ZenlevikTabDescriptor getTabDescriptor() {
		return tabDescriptor;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		tabDescriptor.setId(id);
		this.id = set("id", this.id, id);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = set("description", this.description, description);
	}

	public String getTitle() {
		return tabDescriptor.getLabel();
	}

	public void setTitle(String title) {
		String oldTitle = getTitle();
		tabDescriptor.setLabel(title);
		set("title", oldTitle, title);
	}

	public String getCategory() {
		return tabDescriptor.getCategory();
	}

	public void setCategory(String category) {
		String oldCategory = getCategory();
		tabDescriptor.setCategory(category);
		set("category", oldCategory, category);
	}

	public String getAfterTab() {
		return tabDescriptor.getAfterTab();
	}

	public void setAfterTab(String afterTab) {
		String oldAfterTab = getAfterTab();
		tabDescriptor.setAfterTab(afterTab);
		set("afterTab", oldAfterTab, afterTab);
	}

	public List<PropertiesSectionDescriptor> getPropertiesSectionDescriptors() {
		return propertiesSectionDescriptors;
	}

	@Override
	public boolean isPopulated() {
		return super.isPopulated() || populated(propertiesSectionDescriptors);
	}

	/**
	 * Takes the tab and the sections' section descriptors of the same ids from the registry,
	 * where it has them.
	 */
	public void resolve(PropertiesTabRegistry registry) {
		ZenlevikTabDescriptor registered = registry.getTabDescriptor(id);
		if (registered != null) tabDescriptor = registered;
		for (PropertiesSectionDescriptor section : propertiesSectionDescriptors) {
			section.resolve(registry);
		}
	}

	@Override
	protected void read(RegistryElement element) {
		id = element.getAttribute("id");
		tabDescriptor.setId(id);
		setDescription(element.getAttribute("description"));
		for (RegistryElement child : children(element, "propertiesSection")) {
			PropertiesSectionDescriptor section = new PropertiesSectionDescriptor(this, getBundleName());
			section.load(child);
			propertiesSectionDescriptors.add(section);
		}
	}
}
