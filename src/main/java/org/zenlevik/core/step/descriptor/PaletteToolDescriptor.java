package org.zenlevik.core.step.descriptor;

/**
 * A paletteTool element of the palette registry (attribute stepId): the palette tool that
 * creates a step, named by the step's fully qualified id.
 */
public class PaletteToolDescriptor extends PaletteEntryDescriptor {
	private String stepId;

	public PaletteToolDescriptor(PaletteContainerDescriptor parentDescriptor, String bundleName) {
		super(parentDescriptor, bundleName);
	}

	public String getStepId() {
		return stepId;
	}

	public void setStepId(String stepId) {
		this.stepId = set("stepId", this.stepId, stepId);
	}

	@Override
	protected void read(RegistryElement element) {
		super.read(element);
		setStepId(element.getAttribute("stepId"));
	}
}
