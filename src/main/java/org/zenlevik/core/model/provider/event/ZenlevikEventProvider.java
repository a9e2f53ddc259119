package org.zenlevik.core.model.provider.event;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.model.web.event.WebEvent;
import org.zenlevik.eclipse.ZenlevikException;

/**
 * Finds web events for the event selection dialog; contributed to the extension point
 * org.zenlevik.ui.zenlevikEventProvider.
 */
public interface ZenlevikEventProvider {

	/**
	 * @param context the context to search in
	 * @param pattern the name pattern typed by the user (may hold * and ?)
	 * @return the events of the context matching the pattern
	 */
	Collection<? extends WebEvent> getEvents(IModelContext context, String pattern, IProgressMonitor monitor)
			throws ZenlevikException;
}
