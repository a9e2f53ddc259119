package org.zenlevik.core.step.descriptor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.pde.core.plugin.IPluginElement;
import org.eclipse.pde.core.plugin.IPluginExtension;
import org.eclipse.pde.core.plugin.IPluginModelBase;
import org.eclipse.pde.core.plugin.IPluginObject;

/**
 * An extension of a plug-in model being edited in PDE, seen as the root element the step
 * registries read; its children are {@link PluginElementAdapter}s.
 */
public class PluginExtensionAdapter implements RegistryElement {
	private final IPluginModelBase pluginModel;
	private final IPluginExtension pluginExtension;

	public PluginExtensionAdapter(IPluginModelBase pluginModel, IPluginExtension pluginExtension) {
		this.pluginModel = pluginModel;
		this.pluginExtension = pluginExtension;
	}

	public IPluginExtension getPluginExtension() {
		return pluginExtension;
	}

	@Override
	public String getName() {
		return pluginExtension.getPoint();
	}

	@Override
	public String getAttribute(String name) {
		return null;
	}

	@Override
	public List<RegistryElement> getChildren() {
		return adapt(this, pluginExtension.getChildren());
	}

	@Override
	public String getBundleName() {
		return pluginModel.getPluginBase().getId();
	}

	static List<RegistryElement> adapt(RegistryElement parent, IPluginObject[] children) {
		List<RegistryElement> elements = new ArrayList<RegistryElement>();
		for (IPluginObject child : children) {
			if (child instanceof IPluginElement) elements.add(new PluginElementAdapter(parent, (IPluginElement) child));
		}
		return elements;
	}
}
