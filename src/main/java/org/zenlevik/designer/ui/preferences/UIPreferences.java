/*
 * Singleton preferences accessor that reuses CorePreferences but points it at the
 * "org.zenlevik.core.ui" qualifier.
 */
package org.zenlevik.designer.ui.preferences;

import org.zenlevik.core.preferences.CorePreferences;

/**
 * Methods to set/get preferences for the UI project.
 */
public class UIPreferences extends CorePreferences
{
    /**
     * The singleton
     */
    public static final UIPreferences INSTANCE = new UIPreferences();

    /**
     * Constructor
     */
    protected UIPreferences()
    {
    }

    @Override
    protected String getPreferencesQualifier()
    {
        // The qualifier under which the CorePreferences methods find these values.
        return "org.zenlevik.core.ui";
    }
}
