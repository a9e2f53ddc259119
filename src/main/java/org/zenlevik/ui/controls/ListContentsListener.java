package org.zenlevik.ui.controls;

/**
 * Told when an item is added to or removed from an {@link EMFDataBoundListComposite}.
 */
public interface ListContentsListener {

	void itemAdded(Object newItem);

	void itemRemoved(Object removedItem);
}
