package org.zenlevik.core.step.descriptor;

/**
 * A control of a step's generated property section: where it sits (the composite holding it,
 * null at the top of the section) and its layout data.
 */
public abstract class ControlDescriptor extends BeanModel {
	private CompositeDescriptor parentDescriptor;
	private LayoutDataDescriptor layoutDataDescriptor;

	public CompositeDescriptor getParentDescriptor() {
		return parentDescriptor;
	}

	public void setParentDescriptor(CompositeDescriptor parentDescriptor) {
		this.parentDescriptor = parentDescriptor;
	}

	public LayoutDataDescriptor getLayoutDataDescriptor() {
		return layoutDataDescriptor;
	}

	public void setLayoutDataDescriptor(LayoutDataDescriptor layoutDataDescriptor) {
		this.layoutDataDescriptor = set("layoutDataDescriptor", this.layoutDataDescriptor, layoutDataDescriptor);
	}
}
