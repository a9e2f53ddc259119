package org.zenlevik.core.step.registry;

import java.util.ArrayList;
import java.util.List;

import org.zenlevik.core.step.descriptor.PluginElementAdapter;
import org.zenlevik.core.step.descriptor.PropertiesTabDescriptor;
import org.zenlevik.core.step.descriptor.RegistryElement;
import org.zenlevik.core.step.descriptor.StepDescriptor;

/**
 * The steps declared in org.zenlevik.core.stepRegistry extensions: those installed in the
 * running platform, read when the registry is created, and those of a plug-in being edited,
 * added with {@link #loadStepRegistryExtension(RegistryElement)}. Each step's properties tabs
 * take their tab and sections from the properties tab registry of the same origin.
 */
public class StepRegistry {
	private static final String EXTENSION_POINT_ID = "org.zenlevik.core.stepRegistry";
	private final PropertiesTabRegistry tabRegistry;
	private final List<StepDescriptor> stepDescriptors = new ArrayList<StepDescriptor>();

	public StepRegistry(PropertiesTabRegistry tabRegistry) {
		this.tabRegistry = tabRegistry;
		for (RegistryElement extension : ConfigurationElementAdapter.getExtensions(EXTENSION_POINT_ID)) {
			load(extension, PropertiesTabRegistry.getSystemInstance());
		}
	}

	/**
	 * Adds the steps of a plug-in's stepRegistry extension.
	 */
	public void loadStepRegistryExtension(RegistryElement extension) {
		load(extension, tabRegistry);
	}

	private void load(RegistryElement extension, PropertiesTabRegistry tabs) {
		for (RegistryElement element : extension.getChildren()) {
			if (!"step".equals(element.getName())) continue;
			StepDescriptor stepDescriptor = new StepDescriptor(extension.getBundleName());
			stepDescriptor.load(element);
			for (PropertiesTabDescriptor tab : stepDescriptor.getDiagramDescriptor().getPropertiesSheetDescriptor().getPropertiesTabDescriptors()) {
				tab.resolve(tabs);
			}
			stepDescriptors.add(stepDescriptor);
		}
	}

	/**
	 * @return true when a bundle of that name installed in the platform already declares steps
	 */
	public boolean isBundleAlreadyDefined(String bundleName) {
		for (StepDescriptor stepDescriptor : stepDescriptors) {
			if (!(stepDescriptor.getConfigurationElement() instanceof PluginElementAdapter) && stepDescriptor.getBundleName().equals(bundleName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param copy true for a copy of the list, false for the registry's own list, which callers
	 * may change
	 */
	public List<StepDescriptor> getStepDescriptors(boolean copy) {
		return copy ? new ArrayList<StepDescriptor>(stepDescriptors) : stepDescriptors;
	}
}
