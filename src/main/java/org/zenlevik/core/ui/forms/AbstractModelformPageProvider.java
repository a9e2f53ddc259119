/*
 * Builds editor form pages from an Eclipse extension configuration that setInitializationData
 * stores in config. That call must come before createModelObjectFormPage or getPageID, which both
 * read config. createModelObjectFormPage checks the model against the configured core type, then
 * the enabled attribute. Only when both pass does it hand the configured page class, name and
 * description to the subclass's createFormPage.
 */
package org.zenlevik.core.ui.forms;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.ui.forms.editor.FormEditor;
import org.zenlevik.core.model.Core;

public abstract class AbstractModelformPageProvider implements IModelObjectFormPageProvider {
	public IConfigurationElement config;

	public static final String CORE_TYPE = "coreType";
	public static final String ENABLED = "enabled";
	public static final String FORM_PAGE_CLASS = "formPageClass";
	public static final String NAME = "name";
	public static final String DESCRIPTION = "description";

	@Override
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
		this.config = config;
	}

	/**
	 * The class name is resolved by Class.forName and matches the model's class or any supertype.
	 * An unknown name prints its stack trace and counts as no match.
	 */
	protected boolean isExtensionForEditingType(Core model, String className) {
		if (className == null)
			return false;
		try {
			return Class.forName(className).isAssignableFrom(model.getClass());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public ModelObjectFormPage createModelObjectFormPage(FormEditor editor, Core model) {
		ModelObjectFormPage formPage = null;
		String enabled = null;
		String coreType = null;
		String name = null;
		String description = null;
		String modelObjectFormPageClass = null;

		// enabled is read only on a type match and otherwise stays null.
		// Boolean.parseBoolean(null) is false, so one test covers both a wrong type and a disabled
		// page.
		coreType = config.getAttribute(CORE_TYPE);
		if (isExtensionForEditingType(model, coreType))
			enabled = config.getAttribute(ENABLED);

		if (!Boolean.parseBoolean(enabled))
			return null;

		modelObjectFormPageClass = config.getAttribute(FORM_PAGE_CLASS);
		name = config.getAttribute(NAME);
		description = config.getAttribute(DESCRIPTION);

		// Any failure while creating the page is printed, and null is returned as if the page were
		// disabled.
		try {
			formPage = createFormPage(editor, modelObjectFormPageClass, name, description);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return formPage;
	}

	protected abstract ModelObjectFormPage createFormPage(FormEditor editor, String modelObjectFormPageClass, String name, String description)
	        throws ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException, InstantiationException, IllegalAccessException,
	        InvocationTargetException;

	public abstract String getFileExtension();

	/**
	 * The page id is the configured name attribute.
	 */
	public String getPageID() {
		return config.getAttribute(NAME);
	}
}
