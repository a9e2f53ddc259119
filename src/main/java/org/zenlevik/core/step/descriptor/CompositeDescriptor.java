package org.zenlevik.core.step.descriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * A composite of a generated property section: a layout and the controls it holds.
 */
public class CompositeDescriptor extends ControlDescriptor {
	private LayoutDescriptor layoutDescriptor;
	private final List<ControlDescriptor> controlDescriptors = new ArrayList<ControlDescriptor>();

	public LayoutDescriptor getLayoutDescriptor() {
		return layoutDescriptor;
	}

	public void setLayoutDescriptor(LayoutDescriptor layoutDescriptor) {
		this.layoutDescriptor = set("layoutDescriptor", this.layoutDescriptor, layoutDescriptor);
	}

	public List<ControlDescriptor> getControlDescriptors() {
		return controlDescriptors;
	}
}
