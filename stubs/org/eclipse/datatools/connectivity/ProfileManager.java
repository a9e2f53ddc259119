package org.eclipse.datatools.connectivity;

import java.util.Arrays;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Stand-in for DTP's connection profile store, which no registry serves for this IDE: it keeps the
 * names of the profiles created, one a line, in the workspace preferences of DTP's connectivity
 * plug-in id, and hands the profiles out by name.
 */
public class ProfileManager {

	private static final String PROFILES = "profiles"; //$NON-NLS-1$

	private static final ProfileManager INSTANCE = new ProfileManager();

	private final IEclipsePreferences store = InstanceScope.INSTANCE.getNode("org.eclipse.datatools.connectivity"); //$NON-NLS-1$

	public static ProfileManager getInstance() {
		return INSTANCE;
	}

	/** @return the profiles created, in the order of their creation */
	public IConnectionProfile[] getProfiles() {
		return Arrays.stream(store.get(PROFILES, "").split("\n")).filter(name -> !name.isEmpty()) //$NON-NLS-1$ //$NON-NLS-2$
				.map(name -> (IConnectionProfile) () -> name).toArray(IConnectionProfile[]::new);
	}

	/** @return the profile of the name, or null when there is none */
	public IConnectionProfile getProfileByName(String name) {
		return Arrays.stream(getProfiles()).filter(profile -> profile.getName().equals(name)).findFirst().orElse(null);
	}

	/** Creates and stores the profile of the name. */
	public IConnectionProfile createProfile(String name) throws BackingStoreException {
		store.put(PROFILES, store.get(PROFILES, "") + name + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
		store.flush();
		return () -> name;
	}
}
