package org.zenlevik.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;

/**
 * The settings of a project (e.g. "hide.dsl"), kept in the project's preferences
 * (.settings/org.zenlevik.core.ui.prefs); listeners are told of every change.
 */
public class ZenlevikSettings {

	private static final ZenlevikSettings INSTANCE = new ZenlevikSettings();

	private final ListenerList<ISettingChangedListener> listeners = new ListenerList<ISettingChangedListener>();

	public static ZenlevikSettings getInstance() {
		return INSTANCE;
	}

	private IEclipsePreferences getNode(IProject project) {
		return new ProjectScope(project).getNode(ZenlevikCorePlugin.PLUGIN_ID);
	}

	/**
	 * @return the value of the project's setting, or null when it is not set
	 */
	public String getProperty(IProject project, String key) {
		return getNode(project).get(key, null);
	}

	/**
	 * Stores the project's setting and tells the listeners.
	 */
	public void setProperty(IProject project, String key, String value) {
		IEclipsePreferences node = getNode(project);
		node.put(key, value);
		try {
			node.flush();
		} catch (BackingStoreException e) {
			ZenlevikCorePlugin.logError(e);
		}
		for (ISettingChangedListener listener : listeners) {
			listener.settingChanged(key, value);
		}
	}

	public void addSettingsChangedListener(ISettingChangedListener listener) {
		listeners.add(listener);
	}

	public void removeSettingsChangedListener(ISettingChangedListener listener) {
		listeners.remove(listener);
	}
}
