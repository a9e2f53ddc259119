package org.zenlevik.core.ui.jpt;

import java.util.Arrays;
import java.util.List;

import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.ProfileManager;
import org.zenlevik.core.persistence.tools.IConnectionProfileAdapter;
import org.zenlevik.core.persistence.tools.IConnectionProfileFactory;

/**
 * The connection profiles of the database tools (DTP): lists and builds the profiles of DTP's
 * profile store by name, and lets the user create one through {@link JPTUIFacade}. Contributed to
 * the extension point of {@link org.zenlevik.core.persistence.tools.ConnectionProfileFactoryRegistry}.
 */
public class DTPConnectionProfileFactory implements IConnectionProfileFactory {

	public List<String> connectionProfileNames() {
		return Arrays.stream(ProfileManager.getInstance().getProfiles()).map(IConnectionProfile::getName).toList();
	}

	public IConnectionProfileAdapter buildConnectionProfile(String name) {
		IConnectionProfile profile = ProfileManager.getInstance().getProfileByName(name);
		return profile == null ? null : profile::getName;
	}

	public String createNewConnectionProfile() {
		return JPTUIFacade.createNewConnectionProfile();
	}
}
