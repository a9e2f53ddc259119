package org.zenlevik.core.model.web.event;

import org.zenlevik.core.model.IZenlevikElement;

/**
 * An event raised in a web page, found by the event providers.
 */
public interface WebEvent extends IZenlevikElement {
}
