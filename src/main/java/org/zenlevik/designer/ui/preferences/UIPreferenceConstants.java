/*
 * Holds the string keys the designer UI uses to read and write its preferences.
 * DesignerPreferencesPage binds its editors to the validation and default type keys.
 */
package org.zenlevik.designer.ui.preferences;

/**
 * Constants used as keys in the UI preference store.
 */
public class UIPreferenceConstants
{
    /**
     * Enable In-memory live validation on editor dirty
     */
    public static final String ENABLE_IN_MEMORY_VALIDATION = "editors.validation.in-memory";
    /**
     * Constants used for preference store key
     */
    public static final String DEFAULT_VARIABLE_TYPE = "editors.defaults.variableType";
    /**
     * Constants used for preference store key
     */
    public static final String DEFAULT_FIELD_TYPE = "editors.defaults.fieldType";
    /**
     * Keys for default names used by wizards; no editor on the pages above writes them.
     */
    public static final String DEFAULT_MODELS_FOLDER_NAME = "wizards.project.modelsFolder.defaultName";
    public static final String DEFAULT_ENTRY_POINT_ACTION_NAME= "wizards.operation.entryPoint.defaultName";
}
