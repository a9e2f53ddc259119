/*
 * Gives every Designer form editor the same plugin and the same live-validation switch, both of
 * which the form editor base class asks for.
 */
package org.zenlevik.designer.ui;

import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.ZenlevikUIPlugin;
import org.zenlevik.core.ui.forms.CoreObjectEditor;
import org.zenlevik.designer.ui.preferences.UIPreferences;

/**
 * 
 *         Supports form based editors for Designer.
 */
public abstract class DesignerObjectEditor extends CoreObjectEditor {
    
    /**
     * Returns this Core's plugin.
     */
    @Override
	protected ZenlevikUIPlugin getPlugin() {
    	return ZenlevikCoreUIPlugin.getDefault();
    }

    /**
     * Live validation is enabled unless it is turned off in the preferences.
     */
    @Override
    protected boolean isLiveValidationEnabled() {
        // The second argument true means live validation stays on while this preference has never
        // been set.
        return UIPreferences.INSTANCE.getBoolean("editors.validation.in-memory", true);
    }
    
}
