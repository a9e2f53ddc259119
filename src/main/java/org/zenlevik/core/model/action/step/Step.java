package org.zenlevik.core.model.action.step;

import org.zenlevik.core.model.Language;
import org.zenlevik.core.model.ZenlevikElement;
import org.zenlevik.core.model.action.Action;

/**
 * A step of an action; its code fields are written in its language.
 */
public interface Step extends ZenlevikElement {

	Language getLanguage();

	/** @return the action holding the step */
	Action getParentAction();
}
