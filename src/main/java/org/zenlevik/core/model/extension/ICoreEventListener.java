package org.zenlevik.core.model.extension;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.zenlevik.core.model.IReference;

/**
 * Told about changes of the model's cores; contributed to the extension point
 * {@link CoreEventListenerExtensionPoint#EXTENSION_POINT_ID}.
 */
public interface ICoreEventListener {

	/** Called after the given cores were deleted. */
	void coresRemoved(List<IReference> references, IProgressMonitor monitor) throws CoreException;
}
