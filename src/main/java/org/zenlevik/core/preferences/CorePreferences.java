package org.zenlevik.core.preferences;

import org.eclipse.core.runtime.Platform;
import org.zenlevik.core.ZenlevikCorePlugin;
import org.zenlevik.core.model.type.PrimitiveType;

/**
 * Reads the preferences of a qualifier (instance, configuration and default scopes, through the
 * preferences service). Subclasses choose the qualifier.
 */
public class CorePreferences {

	public static final CorePreferences INSTANCE = new CorePreferences();

	/** The default name of the models folder of a new project. */
	public static final String DEFAULT_MODELS_FOLDER_NAME = "wizards.project.modelsFolder.defaultName"; //$NON-NLS-1$

	protected CorePreferences() {
	}

	protected String getPreferencesQualifier() {
		return ZenlevikCorePlugin.PLUGIN_ID;
	}

	/**
	 * @return the preference's value; for an unset models folder name "models", else the given default
	 */
	public String getString(String key, String defaultValue) {
		String value = Platform.getPreferencesService().getString(getPreferencesQualifier(), key, null, null);
		if (value == null || value.length() == 0) {
			return DEFAULT_MODELS_FOLDER_NAME.equals(key) ? "models" : defaultValue; //$NON-NLS-1$
		}
		return value;
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return Platform.getPreferencesService().getBoolean(getPreferencesQualifier(), key, defaultValue, null);
	}

	/**
	 * @return the primitive type whose literal the preference holds; TEXT when it is unset
	 */
	public PrimitiveType getPrimitiveType(String key) {
		String literal = getString(key, null);
		for (PrimitiveType type : PrimitiveType.VALUES) {
			if (type.getLiteral().equals(literal)) {
				return type;
			}
		}
		return PrimitiveType.TEXT;
	}
}
