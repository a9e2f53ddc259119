package org.zenlevik.ui.controls;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.zenlevik.ui.databinding.swt.ITextControl;

/**
 * Text field holding a fully qualified class name, with a button choosing the class in the Java
 * type selection dialog.
 */
public class ClassSelectionControl extends BaseComposite implements ITextControl {

	private final ClassSelectionControlParameters parameters;
	private Text text;

	/**
	 * @param parameters the dialog's parameters; null lists all types
	 */
	public ClassSelectionControl(Composite parent, int style, ClassSelectionControlParameters parameters) {
		super(parent, style, false);
		this.parameters = parameters;
		initContents();
	}

	@Override
	protected void initContents() {
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		text = new Text(this, SWT.BORDER);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button button = new Button(this, SWT.PUSH);
		button.setText(Messages.BrowseButton);
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				browse();
			}
		});
	}

	/**
	 * Opens the type selection dialog and puts the chosen class name into the field.
	 */
	protected void browse() {
		ClassSelectionLauncherParameters dialogParameters = parameters != null ? parameters
				: new ClassSelectionLauncherParameters();
		try {
			SelectionDialog dialog = JavaUI.createTypeDialog(getShell(), PlatformUI.getWorkbench().getProgressService(), null,
					dialogParameters.getStyle(), false, dialogParameters.getFilter() == null ? "" : dialogParameters.getFilter(), //$NON-NLS-1$
					dialogParameters.getTypeSelectionExtension());
			if (dialog.open() == Window.OK && dialog.getResult().length > 0) {
				text.setText(((IType) dialog.getResult()[0]).getFullyQualifiedName('$'));
			}
		} catch (JavaModelException e) {
			// no dialog could be built: the field stays as it is
		}
	}

	public Text getTextControl() {
		return text;
	}
}
