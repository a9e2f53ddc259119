/*
 * Label provider that wraps another provider and decorator and styles each node by whether it
 * passes all filters exactly. Passing nodes get the normal font and widget foreground colour,
 * others italic and dark grey. CurrentIterationObject nodes are always bold.
 */
package org.zenlevik.designer.ui.variables.selection;

import java.util.List;

import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.designer.ui.variables.CurrentIterationObject;
import org.zenlevik.ui.SWTResourceManager;

public class VariableTreeDecoratingLabelProvider extends DecoratingLabelProvider {

	private List<VariableTreeViewerFilter> filters;
	private IModelContext context;
	
	public VariableTreeDecoratingLabelProvider(ILabelProvider provider, ILabelDecorator decorator, List<VariableTreeViewerFilter> filters, IModelContext context) {
		super(provider, decorator);
		this.filters = filters;
		this.context = context;
	}

	public Font getFont(Object element) {
	  // This check runs before the filters, so iteration objects stay bold even when rejected,
	  // although their colour still follows filterExact.
	  if(element instanceof CurrentIterationObject) {
	    return SWTResourceManager.getSystemFontBold();
	  }
		if (VariableSelectionUtils.filterExact(element, filters)) {
			return SWTResourceManager.getSystemFont();
		} else {
			return SWTResourceManager.getSystemFontItalic();
		}
	}
	
	public Color getForeground(Object element) {
		if (VariableSelectionUtils.filterExact(element, filters)) {
			// Display.getCurrent() returns null off the UI thread, so this must be called from the
			// SWT thread.
			return Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
		} else {
			return Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
		}		
	}
	
}
