package org.zenlevik.core.upgrade;

import java.util.HashMap;
import java.util.Map;

/**
 * Upgrade settings held in memory, by name.
 */
public class ProjectUpgradeSettings implements IProjectUpgradeSettings {

	private final Map<String, Object> settings = new HashMap<String, Object>();

	public Object getSetting(String name) {
		return settings.get(name);
	}

	public void setSetting(String name, Object value) {
		settings.put(name, value);
	}
}
