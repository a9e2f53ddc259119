/*
 * Shows a single-selection tree of the workspace resources below a root container, accepts only a
 * file, and returns the file's path as a formatted string. The root comes from a container, from a
 * model object's reference, or from a web project's web root folder. The web-root factories also
 * switch the format so the path gets a leading slash. The dialog is its own validator, so the OK
 * status follows validate. The help ID is applied when it is set and again when the dialog area is
 * created, and bounds are stored under the class name.
 */
package org.zenlevik.core.ui.dialogs;

import java.text.MessageFormat;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.util.UIModelUtils;
import org.zenlevik.core.webproject.WebProjectFactoryRegistry;
import org.zenlevik.eclipse.util.PathUtils;
import org.zenlevik.ui.util.HelpUtils;

public class ProjectFileSelectionDialog extends ElementTreeSelectionDialog implements ISelectionStatusValidator {
	public static final ITreeContentProvider CONTENT_PROVIDER = new WorkbenchContentProvider();
	public static final MessageFormat DefaultPathFormat = new MessageFormat("{0}");
	/**
	 * Adds a leading slash: for example, a relative path css/site.css is formatted as
	 * /css/site.css.
	 */
	public static final MessageFormat DefaultWebRootPathFormat = new MessageFormat("/{0}");
	/**
	 * Shared status objects that every validation call reuses instead of building new ones.
	 */
	protected static final IStatus VALIDATION_OK_STATUS = new Status(IStatus.OK, "org.zenlevik.core.ui", "");
	protected static final IStatus VALIDATION_FAILED_STATUS = new Status(IStatus.ERROR, "org.zenlevik.core.ui", Messages.ProjectFileSelectionDialog_NoFileSelectedMessage);

	private String helpContextID;
	private IContainer root;
	private MessageFormat pathFormat;

	public static ProjectFileSelectionDialog getWebRootFolderInstance(Shell parent, IProject project) {
		// The web root folder of the project, as reported by the registered web project factory.
		IContainer webRoot = 
			WebProjectFactoryRegistry.getInstance().getWebProject(project).getWebRootFolder(); 
		ProjectFileSelectionDialog dialog = new ProjectFileSelectionDialog(parent, webRoot);
		dialog.setPathFormat(DefaultWebRootPathFormat);
		return dialog;
	}
	
	public static ProjectFileSelectionDialog getWebRootFolderInstance(Shell parent, Project project) {
		IProject iProject = UIModelUtils.getWebProject(project);
		return getWebRootFolderInstance(parent, iProject);
	}
	
	public ProjectFileSelectionDialog(Shell parent, Core zenlevikObject) {
		// The model object's reference is converted to a container, which becomes the tree root.
		this(parent, ReferenceAdapterUtils.toContainer(zenlevikObject.getReference()));
	}
	
	public ProjectFileSelectionDialog(Shell parent, IContainer root) {
		super(parent, 
			  WorkbenchLabelProvider.getDecoratingWorkbenchLabelProvider(), 
			  CONTENT_PROVIDER);
		setAllowMultiple(false);
		setRoot(root);
		// Registering this instance makes validate run on selection changes to set the dialog's
		// status.
		setValidator(this);
		setPathFormat(DefaultPathFormat);
	}

	public void setHelpContextID(String id) {
		helpContextID = id;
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

	public IStatus validate(Object[] selection) {
		// A selection whose first element is not an IFile fails; choosing a folder, for example,
		// shows the no-file message. An empty selection fails as well.
		if ((selection.length == 0) || !(selection[0] instanceof IFile))
			return VALIDATION_FAILED_STATUS;
		return VALIDATION_OK_STATUS;
	}
	
	public IFile getSelectedFile() {
		return (IFile) getFirstResult();
	}
	
	/**
	 * Precondition: a file was selected and OK pressed. With relative true, the path is taken
	 * relative to the root's full path, so a web-root dialog yields a path under the web root with
	 * a leading slash. With false, the full workspace path is formatted.
	 */
	public String getSelectedFilePath(boolean relative) {
		IPath path = getSelectedFile().getFullPath();
		if (relative)
			path = PathUtils.getRelativePath(path, getRoot().getFullPath());
		
		return pathFormat.format(new Object[] { path });
	}
}
