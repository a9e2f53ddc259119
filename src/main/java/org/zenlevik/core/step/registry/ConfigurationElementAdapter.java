package org.zenlevik.core.step.registry;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.zenlevik.core.step.descriptor.RegistryElement;

/**
 * An extension, or an element of one, in the running platform's extension registry, as the
 * step registries read it.
 */
class ConfigurationElementAdapter implements RegistryElement {
	private final String bundleName;
	private final IConfigurationElement element;
	private final IConfigurationElement[] children;

	private ConfigurationElementAdapter(String bundleName, IConfigurationElement element, IConfigurationElement[] children) {
		this.bundleName = bundleName;
		this.element = element;
		this.children = children;
	}

	/**
	 * @return the installed extensions of the extension point, none when it is not declared
	 */
	static List<RegistryElement> getExtensions(String extensionPointId) {
		List<RegistryElement> extensions = new ArrayList<RegistryElement>();
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint point = registry == null ? null : registry.getExtensionPoint(extensionPointId);
		if (point != null) {
			for (IExtension extension : point.getExtensions()) {
				extensions.add(new ConfigurationElementAdapter(extension.getContributor().getName(), null, extension.getConfigurationElements()));
			}
		}
		return extensions;
	}

	@Override
	public String getName() {
		return element == null ? null : element.getName();
	}

	@Override
	public String getAttribute(String name) {
		return element == null ? null : element.getAttribute(name);
	}

	@Override
	public List<RegistryElement> getChildren() {
		List<RegistryElement> elements = new ArrayList<RegistryElement>();
		for (IConfigurationElement child : children) {
			elements.add(new ConfigurationElementAdapter(bundleName, child, child.getChildren()));
		}
		return elements;
	}

	@Override
	public String getBundleName() {
		return bundleName;
	}
}
