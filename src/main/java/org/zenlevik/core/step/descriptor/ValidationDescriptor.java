package org.zenlevik.core.step.descriptor;

/**
 * A validation element of a step's validation category (attributes name, severity, message,
 * modelClassName, language, validationClassName, includePrefix, expression): a rule checked on
 * the step's model, written as an expression or as a class.
 */
public class ValidationDescriptor extends ExtensionDescriptor {
	private String name;
	private String severity;
	private String message;
	private String modelClassName;
	private String language;
	private String validationClassName;
	private boolean includePrefix;
	private String expression;

	public ValidationDescriptor(ValidationCategoryDescriptor parentDescriptor, String bundleName) {
		super(parentDescriptor, bundleName);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = set("name", this.name, name);
	}

	/**
	 * @return ERROR, WARNING, INFO or CANCEL
	 */
	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = set("severity", this.severity, severity);
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = set("message", this.message, message);
	}

	public String getModelClassName() {
		return modelClassName;
	}

	public void setModelClassName(String modelClassName) {
		this.modelClassName = set("modelClassName", this.modelClassName, modelClassName);
	}

	/**
	 * @return Java, Groovy or OCL
	 */
	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = set("language", this.language, language);
	}

	public String getValidationClassName() {
		return validationClassName;
	}

	public void setValidationClassName(String validationClassName) {
		this.validationClassName = set("validationClassName", this.validationClassName, validationClassName);
	}

	public boolean isIncludePrefix() {
		return includePrefix;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = set("expression", this.expression, expression);
	}

	@Override
	protected void read(RegistryElement element) {
		setName(element.getAttribute("name"));
		setSeverity(element.getAttribute("severity"));
		setMessage(element.getAttribute("message"));
		setModelClassName(element.getAttribute("modelClassName"));
		setLanguage(element.getAttribute("language"));
		setValidationClassName(element.getAttribute("validationClassName"));
		includePrefix = flag(element.getAttribute("includePrefix"), false);
		setExpression(element.getAttribute("expression"));
	}
}
