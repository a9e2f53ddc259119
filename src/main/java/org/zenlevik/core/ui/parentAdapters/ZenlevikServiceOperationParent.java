/*
 * Marker adapter subtype; the factory creates it without setting a reference.
 */
package org.zenlevik.core.ui.parentAdapters;

public class ZenlevikServiceOperationParent extends CoreParentAdapter {

}
