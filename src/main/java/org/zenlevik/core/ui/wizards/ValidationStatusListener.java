/*
 * Callback through which URLMappingPanel reports each new validation status.
 */
package org.zenlevik.core.ui.wizards;

import java.util.EventListener;

import org.eclipse.core.runtime.IStatus;

public interface ValidationStatusListener extends EventListener {
	public void validationStatusChanged(IStatus aStatus);
}
