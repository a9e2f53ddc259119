package org.zenlevik.core.model.extension;

import org.zenlevik.core.model.Core;

/**
 * A core that adds settings to another core (its extended core) and is stored in a file of its own:
 * beside the extended core for a leaf core, inside its folder for a container. It is edited through
 * the extended core and cannot be renamed or moved on its own.
 */
public interface CoreExtension extends Core {
}
