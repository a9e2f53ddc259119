package org.zenlevik.designer.ui.folder.wizard;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.ui.wizards.NewCoreWizardPage;
import org.zenlevik.core.ui.wizards.ResourceAndContainerGroup;
import org.zenlevik.core.ui.wizards.ZenlevikCoreAndContainerGroup;

/**
 * Page of the new folder wizard: asks for the name of the new folder and the folder it is created
 * in. Unlike the group a folder type gets by default, it always shows the name field and no package
 * field, since a folder is named by itself.
 */
public class NewFolderWizardPage extends NewCoreWizardPage {

	public NewFolderWizardPage(ZenlevikType type, IStructuredSelection selection) {
		super(type, selection);
	}

	@Override
	public ResourceAndContainerGroup createResourceGroup(Composite parent) {
		return new ZenlevikCoreAndContainerGroup(parent, getNewFileLabel(), getType(), false, true);
	}
}
