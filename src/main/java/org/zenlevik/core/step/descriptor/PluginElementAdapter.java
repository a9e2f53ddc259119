package org.zenlevik.core.step.descriptor;

import java.util.List;

import org.eclipse.pde.core.plugin.IPluginAttribute;
import org.eclipse.pde.core.plugin.IPluginElement;

/**
 * An element of a plug-in model being edited in PDE, as the step registries read it. Its
 * parent is the {@link PluginElementAdapter} or {@link PluginExtensionAdapter} that holds it.
 */
public class PluginElementAdapter implements RegistryElement {
	private final RegistryElement parent;
	private final IPluginElement pluginElement;

	public PluginElementAdapter(RegistryElement parent, IPluginElement pluginElement) {
		this.parent = parent;
		this.pluginElement = pluginElement;
	}

	public IPluginElement getPluginElement() {
		return pluginElement;
	}

	public RegistryElement getParent() {
		return parent;
	}

	@Override
	public String getName() {
		return pluginElement.getName();
	}

	@Override
	public String getAttribute(String name) {
		IPluginAttribute attribute = pluginElement.getAttribute(name);
		return attribute == null ? null : attribute.getValue();
	}

	@Override
	public List<RegistryElement> getChildren() {
		return PluginExtensionAdapter.adapt(this, pluginElement.getChildren());
	}

	@Override
	public String getBundleName() {
		return parent.getBundleName();
	}
}
