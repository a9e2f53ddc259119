package org.zenlevik.core.upgrade;

/**
 * The choices made for the upgrade of a project: the pages of the upgrade wizard write them by
 * name and the upgrade reads them back.
 */
public interface IProjectUpgradeSettings {

	/** @return the value of the setting, or null when it is not set */
	Object getSetting(String name);

	void setSetting(String name, Object value);
}
