package org.zenlevik.core.model.web;

import org.zenlevik.core.model.ZenlevikElement;

/**
 * A named view of a web application: a view name standing for a URL.
 */
public interface ViewAlias extends ZenlevikElement {

	String getUrl();

	void setUrl(String url);

	void setView(String view);
}
