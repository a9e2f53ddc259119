package org.zenlevik.core.ui.wizards;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.util.ModelMessages;
import org.zenlevik.ui.wizard.BaseWizardPage;

/**
 * Main page of the new-object wizards: asks for the name of the new model object of a type and the
 * folder (model package) it goes in, through a {@link ZenlevikCoreAndContainerGroup} for the type.
 * The page starts on the selection the wizard was opened with and is complete while the group
 * reports no problem and the name is not empty. The file name is the name typed, with the type's
 * file extension for a leaf object; a container object (which owns a folder) is named by its folder.
 */
public class NewCoreWizardPage extends BaseWizardPage {

	private final ZenlevikType type;

	private final IStructuredSelection selection;

	private ResourceAndContainerGroup resourceGroup;

	/** Kept until the group exists, which then takes it. */
	private boolean allowExistingResources;

	public NewCoreWizardPage(ZenlevikType type, IStructuredSelection selection) {
		super("newCoreWizardPage"); //$NON-NLS-1$
		this.type = type;
		this.selection = selection;
		setTitle(getResourceTypeLabel());
	}

	public ZenlevikType getType() {
		return type;
	}

	/** @return the label of the type of the new object */
	public String getResourceTypeLabel() {
		return ModelMessages.getString(type);
	}

	/** @return the label of the name field */
	public String getNewFileLabel() {
		return getResourceTypeLabel();
	}

	/** Creates the group asking for the name and the folder; subclasses may give another. */
	public ResourceAndContainerGroup createResourceGroup(Composite parent) {
		return new ZenlevikCoreAndContainerGroup(parent, getNewFileLabel(), type);
	}

	public ResourceAndContainerGroup getResourceGroup() {
		return resourceGroup;
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setFont(parent.getFont());
		resourceGroup = createResourceGroup(composite);
		resourceGroup.setAllowExistingResources(allowExistingResources);
		if (!type.getDescriptor().isContainer()) {
			resourceGroup.setResourceExtension(type.getDescriptor().getFileExtension());
		}
		if (selection != null && !selection.isEmpty()) {
			resourceGroup.setSelection(selection.getFirstElement());
		}
		resourceGroup.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validatePage();
			}
		});
		resourceGroup.addContainerSelectionListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				validatePage();
			}
		});
		setControl(composite);
		validatePage();
		// nothing is typed yet: no error shown before the user starts
		setErrorMessage(null);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			resourceGroup.setFocus();
		}
	}

	/**
	 * Completes the page while the group reports no problem and its name field (where it has one) is
	 * not empty, else shows the problem: the group refuses an empty name without recording one, so
	 * its name check is asked for the message.
	 */
	protected void validatePage() {
		boolean valid = resourceGroup.areAllValuesValid()
				&& (resourceGroup.getResourceName() == null || resourceGroup.validateResourceName());
		setErrorMessage(valid ? null : resourceGroup.getProblemMessage());
		setPageComplete(valid);
	}

	public void setAllowExistingResources(boolean value) {
		allowExistingResources = value;
		if (resourceGroup != null) {
			resourceGroup.setAllowExistingResources(value);
		}
	}

	/** Adds a listener to the name fields (the object's name and its package). */
	public void addNameAndPackageListener(ModifyListener listener) {
		resourceGroup.addModifyListener(listener);
	}

	public void addContainerSelectionListener(ISelectionChangedListener listener) {
		resourceGroup.addContainerSelectionListener(listener);
	}

	/** @return the name typed for the new object */
	public String getCoreName() {
		return resourceGroup.getResourceName(false);
	}

	/** @return the name of the new file: the name, with the file extension for a leaf object */
	public String getFileName() {
		return resourceGroup.getResourceName();
	}

	/** @return the full path of the folder the new object goes in */
	public IPath getContainerFullPath() {
		return resourceGroup.getContainerFullPath();
	}

	/** @return the folder the new object is saved in: {@link #getContainerFullPath()} */
	public IPath getSavePath() {
		return getContainerFullPath();
	}

	public IContainer getSelectedContainer() {
		return resourceGroup.getSelectedContainer();
	}

	public IPath getProjectRelativePath() {
		return resourceGroup.getProjectRelativePath();
	}
}
