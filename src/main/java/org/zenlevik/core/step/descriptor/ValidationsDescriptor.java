package org.zenlevik.core.step.descriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * The validations element of a step: its validation categories.
 */
public class ValidationsDescriptor extends ExtensionDescriptor {
	private final List<ValidationCategoryDescriptor> validationCategoryDescriptors = new ArrayList<ValidationCategoryDescriptor>();

	public ValidationsDescriptor(ExtensionDescriptor parentDescriptor, String bundleName) {
		super(parentDescriptor, bundleName);
	}

	public List<ValidationCategoryDescriptor> getValidationCategoryDescriptors() {
		return validationCategoryDescriptors;
	}

	@Override
	public boolean isPopulated() {
		return super.isPopulated() || populated(validationCategoryDescriptors);
	}

	@Override
	protected void read(RegistryElement element) {
		for (RegistryElement child : children(element, "validationCategory")) {
			ValidationCategoryDescriptor category = new ValidationCategoryDescriptor(this, getBundleName());
			category.load(child);
			validationCategoryDescriptors.add(category);
		}
	}
}
