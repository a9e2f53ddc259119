package org.zenlevik.ui.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog that edits one model object: the object is given with setModel before open, shown by
 * the subclass's populateView once the controls exist, and read back with getModel after OK.
 * 
 * @param <T> the type of the model object
 */
public abstract class ModelDialog<T> extends Dialog
{
	private final String title;

	private T model;

	public ModelDialog(Shell parentShell, String title)
	{
		super(parentShell);
		this.title = title;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	public T getModel()
	{
		return model;
	}

	public void setModel(T model)
	{
		this.model = model;
	}

	/**
	 * Shows the model in the dialog's controls.
	 */
	protected abstract void populateView();

	@Override
	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		if (title != null)
			shell.setText(title);
	}

	@Override
	protected Control createContents(Composite parent)
	{
		Control contents = super.createContents(parent);
		populateView();
		return contents;
	}

	/**
	 * Resizes the dialog to what its controls need now.
	 */
	protected void updateSize()
	{
		Shell shell = getShell();
		shell.setSize(shell.computeSize(SWT.DEFAULT, SWT.DEFAULT, true));
	}

	protected void enableOKButton(boolean enabled)
	{
		Button ok = getButton(IDialogConstants.OK_ID);
		if (ok != null)
			ok.setEnabled(enabled);
	}
}
