package org.zenlevik.core.model.context;

import org.zenlevik.core.model.IZenlevikElement;

/**
 * Gives the model element currently shown or edited (by a form part, table or link).
 */
public interface IZenlevikElementProvider {

	IZenlevikElement getElement();
}
