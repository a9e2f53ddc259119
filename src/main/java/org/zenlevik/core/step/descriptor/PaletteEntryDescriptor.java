package org.zenlevik.core.step.descriptor;

/**
 * An entry of the palette registry, a container or a tool (attributes id, title, description,
 * parent, position, priority, visible, overrides; children smallImage and largeImage). Entries
 * are all declared at the top of the extension; the parent attribute names the containing
 * container's id, or "root".
 */
public abstract class PaletteEntryDescriptor extends ExtensionDescriptor {
	public static final String PRIORITY_LOWEST = "lowest";
	public static final String PRIORITY_LOW = "low";
	public static final String PRIORITY_MEDIUM = "medium";
	public static final String PRIORITY_HIGH = "high";
	public static final String PRIORITY_HIGHEST = "highest";
	private String id;
	private String title;
	private String description;
	private String parent;
	private String position;
	private String priority;
	private boolean visible = true;
	private String overrides;
	private final StepImageDescriptor smallImage;
	private final StepImageDescriptor largeImage;

	protected PaletteEntryDescriptor(PaletteContainerDescriptor parentDescriptor, String bundleName) {
		super(parentDescriptor, bundleName);
		smallImage = new StepImageDescriptor(this, bundleName);
		largeImage = new StepImageDescriptor(this, bundleName);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = set("id", this.id, id);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = set("title", this.title, title);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = set("description", this.description, description);
	}

	/**
	 * @return the id of the containing container, or "root"
	 */
	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = set("parent", this.parent, parent);
	}

	public String getPosition() {
		return position;
	}

	public void setPositionAsNumber(int position) {
		this.position = set("position", this.position, String.valueOf(position));
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = set("priority", this.priority, priority);
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = set("visible", this.visible, visible);
	}

	public String getOverrides() {
		return overrides;
	}

	public StepImageDescriptor getSmallImage() {
		return smallImage;
	}

	public StepImageDescriptor getLargeImage() {
		return largeImage;
	}

	@Override
	protected void read(RegistryElement element) {
		setId(element.getAttribute("id"));
		setTitle(element.getAttribute("title"));
		setDescription(element.getAttribute("description"));
		String parentId = element.getAttribute("parent");
		setParent(parentId == null || parentId.length() == 0 ? "root" : parentId);
		position = element.getAttribute("position");
		setPriority(element.getAttribute("priority"));
		setVisible(flag(element.getAttribute("visible"), true));
		overrides = element.getAttribute("overrides");
		loadChild(element, "smallImage", smallImage);
		loadChild(element, "largeImage", largeImage);
	}
}
