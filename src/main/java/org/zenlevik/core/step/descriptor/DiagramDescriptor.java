package org.zenlevik.core.step.descriptor;

/**
 * The diagram element of a step: its small and large images, its canvas node, its connections
 * and its properties sheet.
 */
public class DiagramDescriptor extends ExtensionDescriptor {
	private StepImageDescriptor smallImage;
	private StepImageDescriptor largeImage;
	private final CanvasNodeDescriptor canvasNode;
	private final ConnectionsDescriptor connections;
	private final PropertiesSheetDescriptor propertiesSheetDescriptor;

	public DiagramDescriptor(ExtensionDescriptor parentDescriptor, String bundleName) {
		super(parentDescriptor, bundleName);
		smallImage = new StepImageDescriptor(this, bundleName);
		largeImage = new StepImageDescriptor(this, bundleName);
		canvasNode = new CanvasNodeDescriptor(this, bundleName);
		connections = new ConnectionsDescriptor(this, bundleName);
		propertiesSheetDescriptor = new PropertiesSheetDescriptor(this, bundleName);
	}

	public StepImageDescriptor getSmallImage() {
		return smallImage;
	}

	public void setSmallImage(StepImageDescriptor smallImage) {
		this.smallImage = set("smallImage", this.smallImage, smallImage);
	}

	public StepImageDescriptor getLargeImage() {
		return largeImage;
	}

	public void setLargeImage(StepImageDescriptor largeImage) {
		this.largeImage = set("largeImage", this.largeImage, largeImage);
	}

	public CanvasNodeDescriptor getCanvasNode() {
		return canvasNode;
	}

	public ConnectionsDescriptor getConnections() {
		return connections;
	}

	public PropertiesSheetDescriptor getPropertiesSheetDescriptor() {
		return propertiesSheetDescriptor;
	}

	@Override
	public boolean isPopulated() {
		return super.isPopulated() || populated(smallImage, largeImage, canvasNode, connections, propertiesSheetDescriptor);
	}

	@Override
	protected void read(RegistryElement element) {
		loadChild(element, "smallImage", smallImage);
		loadChild(element, "largeImage", largeImage);
		loadChild(element, "node", canvasNode);
		loadChild(element, "connections", connections);
		loadChild(element, "propertiesSheet", propertiesSheetDescriptor);
	}
}
