package org.zenlevik.core.step.descriptor;

/**
 * A propertySection element of the tabbed properties view's propertySections extension
 * (attributes id, tab, filter, class): the section class shown in a tab for the objects the
 * filter accepts.
 */
public class ZenlevikSectionDescriptor extends ExtensionDescriptor {
	private String id;
	private String targetTab;
	private String filterClassName;
	private String sectionClassName;

	public ZenlevikSectionDescriptor(String bundleName) {
		super(null, bundleName);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = set("id", this.id, id);
	}

	public String getTargetTab() {
		return targetTab;
	}

	public void setTargetTab(String targetTab) {
		this.targetTab = set("targetTab", this.targetTab, targetTab);
	}

	public String getFilterClassName() {
		return filterClassName;
	}

	public void setFilterClassName(String filterClassName) {
		this.filterClassName = set("filterClassName", this.filterClassName, filterClassName);
	}

	public String getSectionClassName() {
		return sectionClassName;
	}

	public void setSectionClassName(String sectionClassName) {
		this.sectionClassName = set("sectionClassName", this.sectionClassName, sectionClassName);
	}

	@Override
	protected void read(RegistryElement element) {
		setId(element.getAttribute("id"));
		setTargetTab(element.getAttribute("tab"));
		setFilterClassName(element.getAttribute("filter"));
		setSectionClassName(element.getAttribute("class"));
	}
}
