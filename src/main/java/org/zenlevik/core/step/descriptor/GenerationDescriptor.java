package org.zenlevik.core.step.descriptor;

/**
 * The generation element of a step (attributes templateClass, templateFileName,
 * generateNextSteps): the template that generates the step's code and the class it compiles to.
 */
public class GenerationDescriptor extends ExtensionDescriptor {
	private String templateClassName;
	private String templateFileName;
	private boolean generateNextSteps = true;

	public GenerationDescriptor(ExtensionDescriptor parentDescriptor, String bundleName) {
		super(parentDescriptor, bundleName);
	}

	public String getTemplateClassName() {
		return templateClassName;
	}

	public void setTemplateClassName(String templateClassName) {
		this.templateClassName = set("templateClassName", this.templateClassName, templateClassName);
	}

	/**
	 * @return the template's path in the project
	 */
	public String getTemplateFileName() {
		return templateFileName;
	}

	public void setTemplateFileName(String templateFileName) {
		this.templateFileName = set("templateFileName", this.templateFileName, templateFileName);
	}

	/**
	 * @return whether the code of the steps that follow is generated after this step's (true
	 * unless the attribute says false)
	 */
	public boolean isGenerateNextSteps() {
		return generateNextSteps;
	}

	public void setGenerateNextSteps(boolean generateNextSteps) {
		this.generateNextSteps = set("generateNextSteps", this.generateNextSteps, generateNextSteps);
	}

	@Override
	protected void read(RegistryElement element) {
		setTemplateClassName(element.getAttribute("templateClass"));
		setTemplateFileName(element.getAttribute("templateFileName"));
		setGenerateNextSteps(flag(element.getAttribute("generateNextSteps"), true));
	}
}
