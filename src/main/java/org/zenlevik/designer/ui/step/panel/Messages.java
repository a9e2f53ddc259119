/*
 * Declares the localized label texts that the descriptor panels in this package show next to their
 * input controls. Each public static String field is one message key. When the class is first
 * loaded, the static initializer asks the Eclipse NLS support to read the "messages" properties
 * bundle of this package. NLS then assigns each field the text whose key equals the field's name.
 * Panels read these fields directly, for example Messages.StepDescriptorPanel_LABEL_TITLE, so the
 * bundle is loaded before any panel can display a label.
 */
package org.zenlevik.designer.ui.step.panel;

import org.eclipse.osgi.util.NLS;

/**
 * Extends NLS so that initializeMessages can fill the fields of this class by reflection. The
 * fields must therefore stay public, static and non-final, or NLS cannot assign them.
 */
public class Messages extends NLS {
	/**
	 * Resolved like a resource bundle base name, so it points at messages.properties in this
	 * package and at any locale variants next to it. Renaming or moving the package requires
	 * changing this string as well.
	 */
	private static final String BUNDLE_NAME = "org.zenlevik.designer.ui.step.panel.messages"; //$NON-NLS-1$
	/**
	 * Most keys follow the pattern PanelClassName_LABEL_WHAT, which ties each text to the panel
	 * that shows it. A field is matched to its text only by its exact name, so renaming a field
	 * without renaming the key in the properties file leaves that label without its text.
	 */
	public static String ModelFieldDescriptorPanel_LABEL_FIELD_NAME;
	public static String ModelFieldDescriptorPanel_LABEL_FIELD_TYPE;
	public static String ModelInterfaceDescriptorPanel_LABEL_INTERFACE_NAME;
	public static String ModelInterfaceDescriptorPanel_LABEL_EXTENDS_NAME;
	public static String RuntimeDescriptorPanel_LABEL_TEMPLATE_NAME;
	public static String InitializerDescriptorPanel_LABEL_TYPE;
	public static String InitializerDescriptorPanel_LABEL_FEATURE;
	public static String InitializerDescriptorPanel_LABEL_VALUE;
	public static String InitializerDescriptorPanel_LABEL_USER_CLASS;
	public static String DiagramDescriptorPanel_LABEL_SMALL_IMAGE;
	public static String DiagramDescriptorPanel_LABEL_LARGE_IMAGE;
	public static String CanvasNodeDescriptorPanel_LABEL_TEXT;
	public static String CanvasNodeDescriptorPanel_LABEL_IMAGE;
	public static String CanvasNodeDescriptorPanel_LABEL_TOOL_TIP;
	public static String PropertiesTabDescriptorPanel_LABEL_TAB_ID;
	public static String PropertiesTabDescriptorPanel_LABEL_CATEGORY;
	public static String PropertiesSheetDescriptorPanel_LABEL_TITLE;
	public static String PropertiesSheetDescriptorPanel_LABEL_IMAGE;
	public static String PropertiesSheetDescriptorPanel_LABEL_HELP_CONTEXT_ID;
	public static String PropertiesSectionDescriptorPanel_LABEL_ID;
	public static String PropertiesTabDescriptorPanel_LABEL_TITLE;
	public static String PropertiesTabDescriptorPanel_LABEL_DESCRIPTION;
	public static String PropertiesSectionDescriptorPanel_LABEL_DEFINE;
	public static String PropertiesSectionDescriptorPanel_LABEL_GENERATE;
	public static String PropertiesSheetDescriptorPanel_LABEL_SHOW_GENERAL_TAB;
	public static String PropertiesSheetDescriptorPanel_LABEL_SHOW_GENERIC_TAB;
	public static String ConnectionDescriptorPanel_LABEL_FEATURE;
	public static String ControlDescriptorPanel_LABEL_COLUMN_SPAN;
	public static String ConnectionDescriptorPanel_LABEL_LABEL;
	public static String ControlDescriptorPanel_LABEL_ROW_SPAN;
	public static String CompositeDescriptorPanel_LABEL_LAYOUT;
	public static String ConnectionsDescriptorPanel_LABEL_MAX_INCOMING_CONNECTIONS;
	public static String ConnectionsDescriptorPanel_LABEL_MAX_OUTGOING_CONNECTIONS;
	public static String ControlDescriptorPanel_LABEL_GRAB_EXCESS_HORIZONTAL_SPACE;
	public static String ConnectionsDescriptorPanel_LABEL_CONNECTION_PROVIDER;
	public static String PropertiesSheetDescriptorPanel_LABEL_SHOW_APPEARANCE_TAB;
	public static String PropertiesSectionDescriptorPanel_LABEL_SECTION_CLASS_NAME;
	public static String PropertiesSectionDescriptorPanel_LABEL_FILTER_CLASS_NAME;
	public static String ControlDescriptorPanel_LABEL_HORIZONTAL_ALIGNMENT;
	public static String ControlDescriptorPanel_LABEL_VERTICAL_ALIGNMENT;
	public static String ControlDescriptorPanel_LABEL_GRAB_EXCESS_VERTICAL_SPACE;
	public static String ButtonControlDescriptorPanel_LABEL_BUTTON_TYPE;
	public static String ButtonControlDescriptorPanel_LABEL_MODEL_FIELD_NAME;
	public static String ButtonControlDescriptorPanel_LABEL_TEXT;
	public static String LabelControlDescriptorPanel_LABEL_TEXT;
	public static String LabelControlDescriptorPanel_LABEL_REQUIRED;
	public static String LabelControlDescriptorPanel_LABEL_HYPERLINK;
	public static String TextControlDescriptorPanel_LABEL_MODEL_FIELD_NAME;
	public static String TextControlDescriptorPanel_LABEL_MULTIPLE_LINES;
	public static String FilterDescriptorPanel_LABEL_INCOMING;
	public static String FilterDescriptorPanel_LABEL_OUTGOING;
	public static String FilterDescriptorPanel_LABEL_TYPE;
	public static String StepDescriptorPanel_LABEL_TITLE;
	public static String StepDescriptorPanel_LABEL_STEP_ID;
	public static String StepDescriptorPanel_LABEL_STEP_NAME;
	public static String StepDescriptorPanel_LABEL_MODEL_INTERFACE;
	public static String StepDescriptorPanel_LABEL_DEFINE;
	public static String StepDescriptorPanel_LABEL_DESCRIPTION;
	public static String StepDescriptorPanel_LABEL_SMALL_IMAGE;
	public static String StepDescriptorPanel_LABEL_LARGE_IMAGE;
	public static String PaletteContainerDescriptorPanel_LABEL_ID;
	public static String PaletteToolDescriptorPanel_LABEL_STEP;
	public static String PaletteToolDescriptorPanel_LABEL_ID;
	public static String PaletteToolDescriptorPanel_LABEL_TITLE;
	public static String PaletteToolDescriptorPanel_LABEL_VISIBLE;
	public static String PaletteContainerDescriptorPanel_LABEL_TITLE;
	public static String PaletteContainerDescriptorPanel_LABEL_DESCRIPTION;
	public static String PaletteContainerDescriptorPanel_LABEL_TYPE;
	public static String PaletteToolDescriptorPanel_LABEL_PRIORITY;
	public static String PaletteContainerDescriptorPanel_LABEL_PRIORITY;
	public static String PaletteContainerDescriptorPanel_LABEL_VISIBLE;
	public static String PaletteToolDescriptorPanel_LABEL_DESCRIPTION;
	public static String PaletteToolDescriptorPanel_LABEL_SMALL_IMAGE;
	public static String PaletteToolDescriptorPanel_LABEL_LARGE_IMAGE;
	public static String PaletteContainerDescriptorPanel_LABEL_SMALL_IMAGE;
	public static String ExceptionDescriptorPanel_LABEL_CLASS;
	/**
	 * These keys use a camelCase suffix instead of the LABEL_ form. That works the same way,
	 * because NLS matches the key against the field name as written.
	 */
	public static String GenerationDescriptorPanel_generatedClassLabel;
	public static String GenerationDescriptorPanel_generateNextStepsLabel;
	public static String ValidationDescriptorPanel_expressionLabel;
	public static String ValidationDescriptorPanel_languageLabel;
	public static String ValidationDescriptorPanel_messageLabel;
	public static String ValidationDescriptorPanel_nameLabel;
	public static String ValidationDescriptorPanel_severityLabel;
	public static String ValidationDescriptorPanel_targetClassLabel;
	public static String ValidationDescriptorPanel_validationClassLabel;
	public static String ValidationsDescriptorPanel_categoryDescriptionLabel;
	public static String ValidationsDescriptorPanel_categoryIdLabel;
	public static String ValidationsDescriptorPanel_categoryNameLabel;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private because the class only carries static texts and is never meant to be instantiated.
	 */
	private Messages() {
	}
}
