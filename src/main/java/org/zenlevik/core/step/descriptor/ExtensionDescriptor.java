package org.zenlevik.core.step.descriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base of the step registry descriptors: a JavaBean standing for one element of a plug-in
 * extension (a step, a palette entry, a properties tab...). A descriptor is either read from its
 * element with {@link #load(RegistryElement)} or created new in the step wizard. It is populated
 * once it has content (read, set, or held by a populated child) and dirty once one of its
 * properties was set after loading; the wizard creates manifest elements for populated
 * descriptors and rewrites the attributes of dirty ones.
 */
public abstract class ExtensionDescriptor extends BeanModel {
	private final ExtensionDescriptor parentDescriptor;
	private final String bundleName;
	private RegistryElement configurationElement;
	private boolean populated;
	private boolean dirty;

	protected ExtensionDescriptor(ExtensionDescriptor parentDescriptor, String bundleName) {
		this.parentDescriptor = parentDescriptor;
		this.bundleName = bundleName;
	}

	public ExtensionDescriptor getParentDescriptor() {
		return parentDescriptor;
	}

	/**
	 * @return the bundle that declares (or will declare) the element
	 */
	public String getBundleName() {
		return bundleName;
	}

	/**
	 * @return the element the descriptor was read from, null for a new descriptor
	 */
	public RegistryElement getConfigurationElement() {
		return configurationElement;
	}

	public boolean isConfigured() {
		return configurationElement != null;
	}

	public boolean isPopulated() {
		return populated;
	}

	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Reads the descriptor (and its children) from the element; afterwards it is populated and
	 * not dirty.
	 */
	public void load(RegistryElement element) {
		configurationElement = element;
		read(element);
		populated = true;
		dirty = false;
	}

	/**
	 * Sets the properties and children from the element's attributes and child elements.
	 */
	protected abstract void read(RegistryElement element);

	@Override
	protected void changed() {
		populated = true;
		dirty = true;
	}

	/**
	 * @return true when one of the descriptors, or of the descriptors in the collections, is
	 * populated
	 */
	protected static boolean populated(Object... children) {
		for (Object child : children) {
			if (child instanceof Collection<?>) {
				if (populated(((Collection<?>) child).toArray())) return true;
			} else if (child instanceof ExtensionDescriptor && ((ExtensionDescriptor) child).isPopulated()) {
				return true;
			}
		}
		return false;
	}

	protected static List<RegistryElement> children(RegistryElement element, String name) {
		List<RegistryElement> children = new ArrayList<RegistryElement>();
		for (RegistryElement child : element.getChildren()) {
			if (name.equals(child.getName())) children.add(child);
		}
		return children;
	}

	/**
	 * Loads the descriptor from the first child element of that name, if there is one.
	 */
	protected static void loadChild(RegistryElement element, String name, ExtensionDescriptor descriptor) {
		List<RegistryElement> children = children(element, name);
		if (!children.isEmpty()) descriptor.load(children.get(0));
	}

	/**
	 * @return the value read as a boolean, or defaultValue when the attribute is missing or empty
	 */
	protected static boolean flag(String value, boolean defaultValue) {
		return value == null || value.length() == 0 ? defaultValue : Boolean.parseBoolean(value);
	}
}
