package org.zenlevik.core.step.descriptor;

import java.util.ArrayList;
import java.util.List;

import org.zenlevik.core.step.registry.PropertiesTabRegistry;

/**
 * A propertiesSection element of a step's properties tab (attribute id). Its tab, filter and
 * section class belong to the propertySection of the same id in the tabbed properties
 * extensions ({@link #getSectionDescriptor()}); the controls are what the wizard generates the
 * section class from.
 */
public class PropertiesSectionDescriptor extends ExtensionDescriptor {
	private String id;
	private ZenlevikSectionDescriptor sectionDescriptor;
	private final List<ControlDescriptor> controlDescriptors = new ArrayList<ControlDescriptor>();

	public PropertiesSectionDescriptor(PropertiesTabDescriptor parentDescriptor, String bundleName) {
		super(parentDescriptor, bundleName);
		sectionDescriptor = new ZenlevikSectionDescriptor(bundleName);
	}

	public ZenlevikSectionDescriptor getSectionDescriptor() {
		return sectionDescriptor;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		sectionDescriptor.setId(id);
		this.id = set("id", this.id, id);
	}

	public String getTargetTab() {
		return sectionDescriptor.getTargetTab();
	}

	public void setTargetTab(String targetTab) {
		String oldTargetTab = getTargetTab();
		sectionDescriptor.setTargetTab(targetTab);
		set("targetTab", oldTargetTab, targetTab);
	}

	public String getFilterClassName() {
		return sectionDescriptor.getFilterClassName();
	}

	public void setFilterClassName(String filterClassName) {
		String oldFilterClassName = getFilterClassName();
		sectionDescriptor.setFilterClassName(filterClassName);
		set("filterClassName", oldFilterClassName, filterClassName);
	}

	public String getSectionClassName() {
		return sectionDescriptor.getSectionClassName();
	}

	public void setSectionClassName(String sectionClassName) {
		String oldSectionClassName = getSectionClassName();
		sectionDescriptor.setSectionClassName(sectionClassName);
		set("sectionClassName", oldSectionClassName, sectionClassName);
	}

	public List<ControlDescriptor> getControlDescriptors() {
		return controlDescriptors;
	}

	/**
	 * Takes the section descriptor of the same id from the registry, where it has one.
	 */
	public void resolve(PropertiesTabRegistry registry) {
		ZenlevikSectionDescriptor registered = registry.getSectionDescriptor(id);
		if (registered != null) sectionDescriptor = registered;
	}

	@Override
	protected void read(RegistryElement element) {
		id = element.getAttribute("id");
		sectionDescriptor.setId(id);
	}
}
