package org.zenlevik.core.model.web.event;

import org.zenlevik.core.model.IZenlevikElement;

/**
 * An action that a web page can trigger, found by the web action providers.
 */
public interface WebAction extends IZenlevikElement {

	String getName();
}
