/*
 * Shows a single-selection tree of workspace resources, rooted at the workspace root and narrowed
 * by a ContainerFilter built from the given project, and turns the chosen container into a
 * formatted path string. The help context ID can be set before or after the dialog area exists,
 * because both setHelpContextID and createDialogArea apply it. Dialog size and position are kept
 * in a plugin settings section keyed by the class name.
 */
package org.zenlevik.core.ui.dialogs;

import java.text.MessageFormat;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.eclipse.util.PathUtils;
import org.zenlevik.ui.util.HelpUtils;

/**
 * Standard workbench dialog to select a folder in a project.
 */
public class FolderSelectionDialog extends ElementTreeSelectionDialog {
	public static final ITreeContentProvider CONTENT_PROVIDER = new WorkbenchContentProvider();
	public static final MessageFormat DefaultPathFormat = new MessageFormat("{0}");

	private IContainer root;
	private String helpContextID;
	private MessageFormat pathFormat;

	public FolderSelectionDialog(Shell parent, final IContainer project) {
		super(parent, 
				WorkbenchLabelProvider.getDecoratingWorkbenchLabelProvider(), 
				CONTENT_PROVIDER);
		setAllowMultiple(false);
		// The tree input is always the workspace root, so getRoot's full path is the base that
		// relative paths are measured from.
		setRoot(ResourcesPlugin.getWorkspace().getRoot());
		setPathFormat(DefaultPathFormat);
		
		addFilter(new ContainerFilter(project));
	}

	public void setHelpContextID(String id) {
		helpContextID = id;
		// Before the dialog opens there is no dialog area yet, and createDialogArea applies the
		// stored ID then.
		if (getDialogArea() != null)
			HelpUtils.setHelpID(getDialogArea(), helpContextID);
	}
	
	protected String getHelpContextID() {
		return helpContextID;
	}
	
	protected IDialogSettings getDialogBoundsSettings() {
		return ZenlevikCoreUIPlugin.getDefault().getDialogSettingsSection(getClass().getName());
	}
	
	protected Control createDialogArea(Composite parent) {
		Control control = super.createDialogArea(parent);
		HelpUtils.setHelpID(control, getHelpContextID());
		return control;
	}
	
	public void setRoot(IContainer root) {
		this.root = root;
		
		setInput(root);
	}
	
	public IContainer getRoot() {
		return root;
	}
	
	public void setPathFormat(MessageFormat format) {
		Assert.isNotNull(format, "format");
		pathFormat = format;
	}
	
	public IContainer getSelectedContainer() {
		return (IContainer) getFirstResult();
	}
	
	/**
	 * Precondition: a container was selected and the dialog closed with OK, because
	 * getSelectedContainer reads the first result. With the default format "{0}" the path comes
	 * back as its plain string.
	 */
	public String getSelectedContainerPath(boolean relative) {
		IPath path = getSelectedContainer().getFullPath();
		if (relative)
			path = PathUtils.getRelativePath(path, getRoot().getFullPath());
		
		return pathFormat.format(new Object[] { path });
	}
}
