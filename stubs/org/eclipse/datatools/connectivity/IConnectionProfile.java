package org.eclipse.datatools.connectivity;

/**
 * Stand-in for DTP's connection profile, which no registry serves for this IDE: a profile known by
 * its name (see {@link ProfileManager}).
 */
public interface IConnectionProfile {

	/** @return the name of the profile */
	String getName();
}
