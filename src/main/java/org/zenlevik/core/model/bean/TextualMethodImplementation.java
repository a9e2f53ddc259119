package org.zenlevik.core.model.bean;

/**
 * A method implemented in Java source, known by the handle identifier of the Java method.
 */
public interface TextualMethodImplementation extends MethodImplementation {

	/** @return the handle identifier of the Java method */
	String getId();
}
