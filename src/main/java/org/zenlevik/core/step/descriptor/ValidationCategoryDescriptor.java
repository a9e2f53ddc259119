package org.zenlevik.core.step.descriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * A validationCategory element of a step (attributes categoryId, categoryName,
 * categoryDescription, mandatory, rootCategory, parentCategoryId) with its validations.
 */
public class ValidationCategoryDescriptor extends ExtensionDescriptor {
	private String categoryId;
	private String categoryName;
	private String categoryDescription;
	private boolean mandatory;
	private boolean rootCategory;
	private String parentCategoryId;
	private final List<ValidationDescriptor> validations = new ArrayList<ValidationDescriptor>();

	public ValidationCategoryDescriptor(ValidationsDescriptor parentDescriptor, String bundleName) {
		super(parentDescriptor, bundleName);
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = set("categoryId", this.categoryId, categoryId);
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = set("categoryName", this.categoryName, categoryName);
	}

	public String getCategoryDescription() {
		return categoryDescription;
	}

	public void setCategoryDescription(String categoryDescription) {
		this.categoryDescription = set("categoryDescription", this.categoryDescription, categoryDescription);
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = set("mandatory", this.mandatory, mandatory);
	}

	public boolean isRootCategory() {
		return rootCategory;
	}

	public String getParentCategoryId() {
		return parentCategoryId;
	}

	public List<ValidationDescriptor> getValidations() {
		return validations;
	}

	@Override
	public boolean isPopulated() {
		return super.isPopulated() || populated(validations);
	}

	@Override
	protected void read(RegistryElement element) {
		setCategoryId(element.getAttribute("categoryId"));
		setCategoryName(element.getAttribute("categoryName"));
		setCategoryDescription(element.getAttribute("categoryDescription"));
		setMandatory(flag(element.getAttribute("mandatory"), false));
		rootCategory = flag(element.getAttribute("rootCategory"), false);
		parentCategoryId = element.getAttribute("parentCategoryId");
		for (RegistryElement child : children(element, "validation")) {
			ValidationDescriptor validation = new ValidationDescriptor(this, getBundleName());
			validation.load(child);
			validations.add(validation);
		}
	}
}
