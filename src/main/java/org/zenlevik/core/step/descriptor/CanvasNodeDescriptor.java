package org.zenlevik.core.step.descriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * The node element of a step's diagram: the node's editable label, image and tool tip, and the
 * initializers run when a node is created.
 */
public class CanvasNodeDescriptor extends ExtensionDescriptor {
	private final EditableLabelDescriptor label;
	private final StepImageDescriptor image;
	private final LabelDescriptor toolTip;
	private final List<InitializerDescriptor> initializers = new ArrayList<InitializerDescriptor>();

	public CanvasNodeDescriptor(ExtensionDescriptor parentDescriptor, String bundleName) {
		super(parentDescriptor, bundleName);
		label = new EditableLabelDescriptor(this, bundleName);
		image = new StepImageDescriptor(this, bundleName);
		toolTip = new LabelDescriptor(this, bundleName);
	}

	public LabelDescriptor getLabel() {
		return label;
	}

	public StepImageDescriptor getImage() {
		return image;
	}

	public LabelDescriptor getToolTip() {
		return toolTip;
	}

	public List<InitializerDescriptor> getInitializers() {
		return initializers;
	}

	@Override
	public boolean isPopulated() {
		return super.isPopulated() || populated(label, image, initializers);
	}

	@Override
	protected void read(RegistryElement element) {
		loadChild(element, "label", label);
		loadChild(element, "image", image);
		for (RegistryElement child : children(element, "initializer")) {
			InitializerDescriptor initializer = new InitializerDescriptor(this, getBundleName());
			initializer.load(child);
			initializers.add(initializer);
		}
	}
}
