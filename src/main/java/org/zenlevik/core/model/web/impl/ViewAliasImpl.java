package org.zenlevik.core.model.web.impl;

import org.zenlevik.core.model.impl.ZenlevikElementImpl;
import org.zenlevik.core.model.web.ViewAlias;
import org.zenlevik.core.model.web.WebPackage;

/**
 * A view alias; it is shown by its view name.
 */
public class ViewAliasImpl extends ZenlevikElementImpl implements ViewAlias {

	private static final WebPackage P = WebPackage.eINSTANCE;

	public ViewAliasImpl() {
		super(P.getViewAlias());
	}

	public String getUrl() {
		return (String) eGet(P.getViewAlias_Url());
	}

	public void setUrl(String url) {
		eSet(P.getViewAlias_Url(), url);
	}

	public void setView(String view) {
		eSet(P.getViewAlias_View(), view);
	}

	@Override
	public String getDisplayString() {
		return (String) eGet(P.getViewAlias_View());
	}
}
