package org.zenlevik.core.step.descriptor;

import java.util.List;

/**
 * An element of a plug-in extension as the step registries read it, whether it comes from a
 * plug-in manifest being edited (PDE) or from the running platform's extension registry.
 */
public interface RegistryElement {
	String getName();

	/**
	 * @return the attribute's value, or null when the element does not have it
	 */
	String getAttribute(String name);

	List<RegistryElement> getChildren();

	/**
	 * @return the symbolic name of the bundle that declares the element
	 */
	String getBundleName();
}
