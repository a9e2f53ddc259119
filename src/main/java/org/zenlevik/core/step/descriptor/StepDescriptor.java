package org.zenlevik.core.step.descriptor;

/**
 * A step element of the step registry (attributes id, name, label, description, stepType) with
 * its model, diagram, validations, generation and runtime parts.
 */
public class StepDescriptor extends ExtensionDescriptor {
	private String id;
	private String name;
	private String title;
	private String description;
	private String stepType;
	private final ModelDescriptor modelDescriptor;
	private final DiagramDescriptor diagramDescriptor;
	private final ValidationsDescriptor validationsDescriptor;
	private final GenerationDescriptor generationDescriptor;
	private final RuntimeDescriptor runtimeDescriptor;

	public StepDescriptor(String bundleName) {
		super(null, bundleName);
		modelDescriptor = new ModelDescriptor(this, bundleName);
		diagramDescriptor = new DiagramDescriptor(this, bundleName);
		validationsDescriptor = new ValidationsDescriptor(this, bundleName);
		generationDescriptor = new GenerationDescriptor(this, bundleName);
		runtimeDescriptor = new RuntimeDescriptor(this, bundleName);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = set("id", this.id, id);
	}

	/**
	 * @return the id qualified with the declaring bundle's name, as palette tools refer to it
	 */
	public String getFullyQualifiedId() {
		if (id == null || getBundleName() == null || id.startsWith(getBundleName() + ".")) return id;
		return getBundleName() + "." + id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = set("name", this.name, name);
	}

	/**
	 * @return the display name, stored as the label attribute
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = set("title", this.title, title);
	}

	public String getLabel() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = set("description", this.description, description);
	}

	public String getStepType() {
		return stepType;
	}

	public ModelDescriptor getModelDescriptor() {
		return modelDescriptor;
	}

	public DiagramDescriptor getDiagramDescriptor() {
		return diagramDescriptor;
	}

	public ValidationsDescriptor getValidationsDescriptor() {
		return validationsDescriptor;
	}

	public GenerationDescriptor getGenerationDescriptor() {
		return generationDescriptor;
	}

	public RuntimeDescriptor getRuntimeDescriptor() {
		return runtimeDescriptor;
	}

	@Override
	public boolean isPopulated() {
		return super.isPopulated() || populated(modelDescriptor, diagramDescriptor, validationsDescriptor, generationDescriptor, runtimeDescriptor);
	}

	@Override
	protected void read(RegistryElement element) {
		setId(element.getAttribute("id"));
		setName(element.getAttribute("name"));
		setTitle(element.getAttribute("label"));
		setDescription(element.getAttribute("description"));
		stepType = element.getAttribute("stepType");
		loadChild(element, "model", modelDescriptor);
		loadChild(element, "diagram", diagramDescriptor);
		loadChild(element, "validations", validationsDescriptor);
		loadChild(element, "generation", generationDescriptor);
		loadChild(element, "runtime", runtimeDescriptor);
	}
}
