/*
 * Abstract base for wizard pages that work against a custom step template section. It hands out
 * per-key numeric suffixes for generated names and resolves step images. An image is looked up
 * first inside a plugin bundle, then as a file in the template section's project, then as the
 * shared default step icon, and finally as the missing-image placeholder. The selection is read
 * from the template section's wizard.
 */
package org.zenlevik.designer.ui.step.wizard;

import java.util.HashMap;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.pde.core.plugin.IPluginObject;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.zenlevik.core.step.descriptor.StepImageDescriptor;
import org.zenlevik.core.ui.images.ImageId;
import org.zenlevik.core.ui.images.SharedImages;
import org.zenlevik.designer.ui.step.CustomStepTemplateSection;

/**
 * Base class for registry wizard pages backed by a custom step template section.
 */
public abstract class RegistryWizardPage extends WizardPage {

	/**
	 * Maps each name key to the last suffix number handed out for it; counts live as long as this
	 * page instance.
	 */
	private HashMap<String, Integer> generatedNameSuffix = new HashMap<String, Integer>();

	private CustomStepTemplateSection templateSection;

	public RegistryWizardPage(CustomStepTemplateSection templateSection) {
		super("");
		this.templateSection = templateSection;
	}

	public CustomStepTemplateSection getTemplateSection() {
		return templateSection;
	}

	public void setTemplateSection(CustomStepTemplateSection templateSection) {
		this.templateSection = templateSection;
	}

	/**
	 * The first call for a key returns "0" and stores 0; later calls for the same key return "1",
	 * "2" and so on, each key counting on its own.
	 */
	public String getGeneratedNameSuffix(String nameKey) {
		Integer suffixCount = generatedNameSuffix.get(nameKey);
		if (suffixCount == null) {
			suffixCount = new Integer(0);
		} else {
			suffixCount = new Integer(suffixCount.intValue() + 1);
		}
		generatedNameSuffix.put(nameKey, suffixCount);

		return String.valueOf(suffixCount);
	}

	public Image getImage(Object element) {
		ImageDescriptor imageDescriptor = null;
		if (element instanceof StepImageDescriptor && ((StepImageDescriptor) element).getLocation() != null) {
			StepImageDescriptor stepImageDescriptor = (StepImageDescriptor) element;
			// Resolves the location as a path inside the bundle the descriptor names.
			imageDescriptor = AbstractUIPlugin.imageDescriptorFromPlugin(stepImageDescriptor.getBundleName(), stepImageDescriptor.getLocation());
			// maybe relative ?
			if (imageDescriptor == null) {
				// Falls back to reading the location as a file in the template section's project;
				// any failure is printed and left to the default image below.
				try {
					if (getTemplateSection().getProject() != null) {
						imageDescriptor = ImageDescriptor.createFromURL(getTemplateSection().getProject().getFile(stepImageDescriptor.getLocation()).getLocation().toFile().toURL());
					}
				} catch (Exception x) {
					x.printStackTrace();
				}
			}
		}

		if (imageDescriptor == null)
			imageDescriptor = SharedImages.getInstance().getImageDescriptor(ImageId.STEPS_SMALL__DEFAULT);
		if(imageDescriptor != null){
			// Each call creates a new Image, which the caller must dispose.
			return imageDescriptor.createImage();
		}
		return ImageDescriptor.getMissingImageDescriptor().createImage();
	}
	
	public IPluginObject getSelection() {
		return getTemplateSection().getTemplateWizard().getSelection();
	}
	
}
