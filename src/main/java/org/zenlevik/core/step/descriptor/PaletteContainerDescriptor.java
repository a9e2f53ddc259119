package org.zenlevik.core.step.descriptor;

/**
 * A paletteContainer element of the palette registry (attributes type, initiallyCollapsed): a
 * group of palette entries shown as a plain group, a drawer or a stack.
 */
public class PaletteContainerDescriptor extends PaletteEntryDescriptor {
	public static final String TYPE_STANDARD = "standard";
	public static final String TYPE_DRAWER = "drawer";
	public static final String TYPE_STACK = "stack";
	private String type;
	private boolean initiallyCollapsed;

	public PaletteContainerDescriptor(PaletteContainerDescriptor parentDescriptor, String bundleName) {
		super(parentDescriptor, bundleName);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = set("type", this.type, type);
	}

	public boolean isInitallyCollapsed() {
		return initiallyCollapsed;
	}

	@Override
	protected void read(RegistryElement element) {
		super.read(element);
		setType(element.getAttribute("type"));
		initiallyCollapsed = flag(element.getAttribute("initiallyCollapsed"), false);
	}
}
