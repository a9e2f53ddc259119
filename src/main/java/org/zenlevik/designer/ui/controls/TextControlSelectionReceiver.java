package org.zenlevik.designer.ui.controls;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.ui.util.SelectionUtils;
import org.zenlevik.designer.ui.variables.selection.VariableTreeViewerFilter;

public class TextControlSelectionReceiver implements ZenlevikElementSelectionReceiver{
	
	private List<VariableTreeViewerFilter> filters;
	private boolean allowsMultipleSelections = false;
	private ZenlevikType zenlevikElementType;
	
	/**
	 * The widget this receiver writes into; it may be swapped through setTextControl.
	 */
	private Text textControl;  
	private IZenlevikElement selection;

	public TextControlSelectionReceiver(Text textControl){
		this.textControl = textControl;
	}

	public boolean getAllowsMultipleSelections(){
		return allowsMultipleSelections;
	}

	public void setAllowsMultipleSelections(boolean allowsMultipleSelections){
		this.allowsMultipleSelections = allowsMultipleSelections;
	}

	/**
	 * Return zenlevik element type that this selection manager handles.
	 */
	public ZenlevikType getZenlevikElementType() {
		return zenlevikElementType;
	}

	/**
	 * Sets zenlevik element type.
	 * @param type
	 */
	public void setZenlevikElementType(ZenlevikType type) {
		this.zenlevikElementType = type;	
	}

	/**
	 * Return currently selected object (or null if there is no object currently selected).  
	 */
	public IZenlevikElement getSelection() {
		return selection;
	}

	/**
	 * Set current selection to the zenlevik element passed as parameter and show it in the text control.
	 * @param selection
	 */
	public void setSelection(IZenlevikElement selection){
		this.selection = selection;
		// The text shown comes from SelectionUtils.wrapPath, so it can differ from the element's
		// own display string.
		textControl.setText(SelectionUtils.wrapPath(selection));
		// A synthetic FocusOut, with no event data, lets focus listeners such as data binding pick
		// up the new value as if the user had left the field.
		textControl.notifyListeners(SWT.FocusOut, null);
	}

	/**
	 * Takes no action: both the selection and the forceReplace flag are ignored here.
	 */
	public void setSelection(IZenlevikElement selection, boolean forceReplace){
	}

	public List<VariableTreeViewerFilter> getFilters(){
		// Created lazily, so callers always get a list they can add to, never null.
		if(filters == null){
			filters = new ArrayList<VariableTreeViewerFilter>();
		}
		return filters;
	}

	public Text getTextControl() {
		return textControl;
	}

	public void setTextControl(Text textControl) {
		this.textControl = textControl;
	}

}
