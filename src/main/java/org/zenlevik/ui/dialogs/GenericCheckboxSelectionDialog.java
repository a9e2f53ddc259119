package org.zenlevik.ui.dialogs;

import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * A dialog that lists elements with check boxes and returns the checked ones as its result.
 * Subclasses give the elements and how they are shown, sorted, compared and filtered; the
 * initial element selections come checked.
 */
public abstract class GenericCheckboxSelectionDialog extends SelectionDialog
{
	private boolean showSelectAllButtons;

	private CheckboxTableViewer viewer;

	public GenericCheckboxSelectionDialog(Shell parentShell)
	{
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * @return the collection or array of elements to list
	 */
	protected abstract Object getViewerInput();

	protected abstract LabelProvider getLabelProvider();

	protected ViewerComparator getViewerComparator()
	{
		return null;
	}

	protected IElementComparer getElementComparer()
	{
		return null;
	}

	protected ViewerFilter[] getViewerFilters()
	{
		return new ViewerFilter[0];
	}

	/**
	 * Shows "Select All" and "Deselect All" buttons under the list.
	 */
	public void setShowSelectAllButtons(boolean show)
	{
		this.showSelectAllButtons = show;
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite area = (Composite) super.createDialogArea(parent);
		createMessageArea(area);
		viewer = CheckboxTableViewer.newCheckList(area, SWT.BORDER);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.heightHint = 250;
		data.widthHint = 300;
		viewer.getTable().setLayoutData(data);
		viewer.setComparer(getElementComparer());
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(getLabelProvider());
		viewer.setComparator(getViewerComparator());
		viewer.setFilters(getViewerFilters());
		viewer.setInput(getViewerInput());
		List<?> initial = getInitialElementSelections();
		if (initial != null)
			viewer.setCheckedElements(initial.toArray());
		if (showSelectAllButtons)
		{
			Composite buttons = new Composite(area, SWT.NONE);
			buttons.setLayout(new GridLayout(2, true));
			Button all = new Button(buttons, SWT.PUSH);
			all.setText(Messages.GenericCheckboxSelectionDialog_selectAll);
			all.addListener(SWT.Selection, e -> viewer.setAllChecked(true));
			Button none = new Button(buttons, SWT.PUSH);
			none.setText(Messages.GenericCheckboxSelectionDialog_deselectAll);
			none.addListener(SWT.Selection, e -> viewer.setAllChecked(false));
		}
		return area;
	}

	@Override
	protected void okPressed()
	{
		setResult(java.util.Arrays.asList(viewer.getCheckedElements()));
		super.okPressed();
	}
}
