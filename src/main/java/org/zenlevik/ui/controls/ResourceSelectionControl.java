package org.zenlevik.ui.controls;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.zenlevik.ui.databinding.swt.ITextControl;

/**
 * Text field holding the workspace path of a resource, with a button choosing the resource in
 * the workspace tree, optionally only files with given extensions.
 */
public class ResourceSelectionControl extends BaseComposite implements ITextControl {

	private final String initialValue;
	private final String[] extensions;
	private Text text;

	public ResourceSelectionControl(Composite parent, int style) {
		this(parent, style, "", null); //$NON-NLS-1$
	}

	/**
	 * @param initialValue the path shown at first
	 * @param extensions the file extensions offered, e.g. "png"; null offers every file
	 */
	public ResourceSelectionControl(Composite parent, int style, String initialValue, String[] extensions) {
		super(parent, style, false);
		this.initialValue = initialValue;
		this.extensions = extensions;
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
		text.setText(initialValue == null ? "" : initialValue); //$NON-NLS-1$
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
	 * Opens the workspace tree and puts the chosen resource's path into the field.
	 */
	protected void browse() {
		ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(getShell(), new WorkbenchLabelProvider(),
				new WorkbenchContentProvider());
		dialog.setTitle(Messages.ResourceSelectionControl_dialogTitle);
		dialog.setMessage(Messages.ResourceSelectionControl_dialogMessage);
		dialog.setInput(ResourcesPlugin.getWorkspace().getRoot());
		if (extensions != null) {
			dialog.addFilter(new ViewerFilter() {
				@Override
				public boolean select(Viewer viewer, Object parentElement, Object element) {
					if (!(element instanceof IFile)) {
						return true;
					}
					for (String extension : extensions) {
						if (extension.equalsIgnoreCase(((IFile) element).getFileExtension())) {
							return true;
						}
					}
					return false;
				}
			});
		}
		if (dialog.open() == Window.OK && dialog.getFirstResult() instanceof IResource) {
			text.setText(((IResource) dialog.getFirstResult()).getFullPath().toString());
		}
	}

	public Text getTextControl() {
		return text;
	}
}
