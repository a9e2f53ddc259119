package org.zenlevik.core.model.provider.type;

/**
 * A type found by a type provider that stands for a model element (for example a Java class
 * generated from a model object) rather than a plain Java type.
 */
public interface IZenlevikElementAdapter {
}
