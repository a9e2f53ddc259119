package org.zenlevik.core.step.descriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * The propertiesSheet element of a step's diagram: the sheet's title and image, its help
 * context, which standard tabs it shows, and its tabs.
 */
public class PropertiesSheetDescriptor extends ExtensionDescriptor {
	private String helpContextId;
	private boolean showIgnoreExceptionsFlag;
	private boolean showGeneralTab;
	private boolean showAppearanceTab;
	private boolean showGenericTab;
	private final LabelDescriptor title;
	private final StepImageDescriptor image;
	private final List<PropertiesTabDescriptor> propertiesTabDescriptors = new ArrayList<PropertiesTabDescriptor>();

	public PropertiesSheetDescriptor(ExtensionDescriptor parentDescriptor, String bundleName) {
		super(parentDescriptor, bundleName);
		title = new LabelDescriptor(this, bundleName);
		image = new StepImageDescriptor(this, bundleName);
	}

	public String getHelpContextId() {
		return helpContextId;
	}

	public void setHelpContextId(String helpContextId) {
		this.helpContextId = set("helpContextId", this.helpContextId, helpContextId);
	}

	public boolean isShowIgnoreExceptionsFlag() {
		return showIgnoreExceptionsFlag;
	}

	public boolean isShowGeneralTab() {
		return showGeneralTab;
	}

	public void setShowGeneralTab(boolean showGeneralTab) {
		this.showGeneralTab = set("showGeneralTab", this.showGeneralTab, showGeneralTab);
	}

	public boolean isShowAppearanceTab() {
		return showAppearanceTab;
	}

	public void setShowAppearanceTab(boolean showAppearanceTab) {
		this.showAppearanceTab = set("showAppearanceTab", this.showAppearanceTab, showAppearanceTab);
	}

	public boolean isShowGenericTab() {
		return showGenericTab;
	}

	public void setShowGenericTab(boolean showGenericTab) {
		this.showGenericTab = set("showGenericTab", this.showGenericTab, showGenericTab);
	}

	public LabelDescriptor getTitle() {
		return title;
	}

	public StepImageDescriptor getImage() {
		return image;
	}

	public List<PropertiesTabDescriptor> getPropertiesTabDescriptors() {
		return propertiesTabDescriptors;
	}

	@Override
	public boolean isPopulated() {
		return super.isPopulated() || populated(title, image, propertiesTabDescriptors);
	}

	@Override
	protected void read(RegistryElement element) {
		setHelpContextId(element.getAttribute("helpContextId"));
		showIgnoreExceptionsFlag = flag(element.getAttribute("showIgnoreExceptionsFlag"), false);
		setShowGeneralTab(flag(element.getAttribute("showGeneralTab"), false));
		setShowAppearanceTab(flag(element.getAttribute("showAppearanceTab"), false));
		setShowGenericTab(flag(element.getAttribute("showGenericTab"), false));
		loadChild(element, "label", title);
		loadChild(element, "image", image);
		for (RegistryElement child : children(element, "propertiesTab")) {
			PropertiesTabDescriptor tab = new PropertiesTabDescriptor(this, getBundleName());
			tab.load(child);
			propertiesTabDescriptors.add(tab);
		}
	}
}
