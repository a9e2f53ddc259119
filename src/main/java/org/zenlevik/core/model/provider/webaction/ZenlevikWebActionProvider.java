package org.zenlevik.core.model.provider.webaction;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.model.web.event.WebAction;
import org.zenlevik.eclipse.ZenlevikException;

/**
 * Finds web actions for the web action selection dialog; contributed to the extension point
 * org.zenlevik.ui.zenlevikWebActionProvider.
 */
public interface ZenlevikWebActionProvider {

	/**
	 * @param context the context to search in
	 * @param pattern the name pattern typed by the user (may hold * and ?)
	 * @return the web actions of the context matching the pattern
	 */
	Collection<? extends WebAction> getWebActions(IModelContext context, String pattern, IProgressMonitor monitor)
			throws ZenlevikException;
}
