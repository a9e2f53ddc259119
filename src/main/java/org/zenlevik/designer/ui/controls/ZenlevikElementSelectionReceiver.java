package org.zenlevik.designer.ui.controls;

import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.designer.ui.variables.selection.IFilterProvider;

/**
 * An interface for classes used to receive Zenlevik Elements from
 * ZenlevikElementChooserButton.
 * 
 */
public interface ZenlevikElementSelectionReceiver extends IFilterProvider {

	/**
	 * This receiver will be updated with the specified Zenlevik element when it
	 * is selected in the chooser button.
	 * 
	 * @param zenlevikElement
	 */
	public void setSelection(IZenlevikElement zenlevikElement);

	/**
	 * This receiver will be updated with the specified Zenlevik element when it
	 * is selected in the chooser button.
	 * 
	 * @param zenlevikElement
	 * @param forceReplace
	 */
	public void setSelection(IZenlevikElement zenlevikElement, boolean forceReplace);

	/**
	 * Returns true if this receiver allows multiple selections, false
	 * otherwise.
	 */
	public boolean getAllowsMultipleSelections();

	/**
	 * This method is used to set the desired ZenlevikElementType (Conversations,
	 * Actions etc.) for the receiver.
	 */
	public void setZenlevikElementType(ZenlevikType type);

	/**
	 * This method returns the desired Zenlevik type of the object that this
	 * receiver will accept
	 */
	public ZenlevikType getZenlevikElementType();
}
