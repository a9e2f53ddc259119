package org.zenlevik.core.model.action;

import org.zenlevik.core.model.bean.MethodImplementation;

/**
 * The implementation of a method by an action.
 */
public interface ActionMethodImplementation extends MethodImplementation {

	Action getAction();
}
