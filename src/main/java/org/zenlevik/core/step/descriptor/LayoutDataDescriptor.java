package org.zenlevik.core.step.descriptor;

/**
 * The layout data of a generated control; {@link GridDataDescriptor} is the one kind so far.
 */
public abstract class LayoutDataDescriptor extends BeanModel {
}
