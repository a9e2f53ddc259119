package org.zenlevik.core;

/**
 * Told when a project setting of {@link ZenlevikSettings} changes.
 */
public interface ISettingChangedListener {

	void settingChanged(String key, String newValue);
}
