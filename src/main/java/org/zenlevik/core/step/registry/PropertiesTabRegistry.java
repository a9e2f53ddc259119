package org.zenlevik.core.step.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zenlevik.core.step.descriptor.RegistryElement;
import org.zenlevik.core.step.descriptor.ZenlevikSectionDescriptor;
import org.zenlevik.core.step.descriptor.ZenlevikTabDescriptor;

/**
 * The tabs and sections that the tabbed properties extensions (propertyContributor,
 * propertyTabs, propertySections) declare for the step diagram's properties view, whose
 * contributor id is {@link #getContributorId()}. The system instance holds those of the running
 * platform; the step wizard fills a new instance from the plug-in it edits.
 */
public class PropertiesTabRegistry {
	private static final String CONTRIBUTOR_ID = "org.zenlevik.core.ui.actiondesigner";
	private static PropertiesTabRegistry systemInstance;
	private final List<String> categories = new ArrayList<String>();
	private final Map<String, ZenlevikTabDescriptor> tabDescriptors = new HashMap<String, ZenlevikTabDescriptor>();
	private final Map<String, ZenlevikSectionDescriptor> sectionDescriptors = new HashMap<String, ZenlevikSectionDescriptor>();

	/**
	 * @return the registry of the tabs and sections installed in the running platform
	 */
	public static synchronized PropertiesTabRegistry getSystemInstance() {
		if (systemInstance == null) {
			systemInstance = new PropertiesTabRegistry();
			for (RegistryElement extension : ConfigurationElementAdapter.getExtensions("org.eclipse.ui.views.properties.tabbed.propertyContributor")) {
				systemInstance.loadCategoryExtension(extension);
			}
			for (RegistryElement extension : ConfigurationElementAdapter.getExtensions("org.eclipse.ui.views.properties.tabbed.propertyTabs")) {
				systemInstance.loadTabDescriptorExtension(extension);
			}
			for (RegistryElement extension : ConfigurationElementAdapter.getExtensions("org.eclipse.ui.views.properties.tabbed.propertySections")) {
				systemInstance.loadSectionDescriptorExtension(extension);
			}
		}
		return systemInstance;
	}

	/**
	 * @return the contributor id of the step diagram's tabbed properties
	 */
	public String getContributorId() {
		return CONTRIBUTOR_ID;
	}

	/**
	 * Reads the tab categories of the step diagram's propertyContributor.
	 */
	public void loadCategoryExtension(RegistryElement extension) {
		for (RegistryElement contributor : getContributions(extension, "propertyContributor")) {
			for (RegistryElement category : contributor.getChildren()) {
				if (!categories.contains(category.getAttribute("category"))) categories.add(category.getAttribute("category"));
			}
		}
	}

	/**
	 * Reads the step diagram's propertyTab elements.
	 */
	public void loadTabDescriptorExtension(RegistryElement extension) {
		for (RegistryElement tabs : getContributions(extension, "propertyTabs")) {
			for (RegistryElement element : tabs.getChildren()) {
				ZenlevikTabDescriptor tab = new ZenlevikTabDescriptor(extension.getBundleName());
				tab.load(element);
				tabDescriptors.put(tab.getId(), tab);
			}
		}
	}

	/**
	 * Reads the step diagram's propertySection elements.
	 */
	public void loadSectionDescriptorExtension(RegistryElement extension) {
		for (RegistryElement sections : getContributions(extension, "propertySections")) {
			for (RegistryElement element : sections.getChildren()) {
				ZenlevikSectionDescriptor section = new ZenlevikSectionDescriptor(extension.getBundleName());
				section.load(element);
				sectionDescriptors.put(section.getId(), section);
			}
		}
	}

	public ZenlevikTabDescriptor getTabDescriptor(String id) {
		return tabDescriptors.get(id);
	}

	public ZenlevikSectionDescriptor getSectionDescriptor(String id) {
		return sectionDescriptors.get(id);
	}

	private List<RegistryElement> getContributions(RegistryElement extension, String name) {
		List<RegistryElement> contributions = new ArrayList<RegistryElement>();
		for (RegistryElement element : extension.getChildren()) {
			if (name.equals(element.getName()) && CONTRIBUTOR_ID.equals(element.getAttribute("contributorId"))) contributions.add(element);
		}
		return contributions;
	}
}
