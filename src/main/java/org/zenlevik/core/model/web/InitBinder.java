package org.zenlevik.core.model.web;

import org.zenlevik.core.model.ZenlevikElement;
import org.zenlevik.core.model.service.Operation;

/**
 * An operation of a web controller acting as a Spring MVC init binder; feature 2 holds the names of
 * the bound attributes.
 */
public interface InitBinder extends ZenlevikElement {

	Operation getOperation();

	void setOperation(Operation operation);
}
