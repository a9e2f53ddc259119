/*
 * Wizard page for entering a new model package, built on the shared core wizard page with the
 * element type and selection passed straight through. It labels the resource with the
 * NewPackageWizardPage_0 message and builds its input group as a ZenlevikCoreAndContainerGroup
 * that is given the folder type.
 */
package org.zenlevik.designer.ui.modelpackage.wizard;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.ui.wizards.NewCoreWizardPage;
import org.zenlevik.core.ui.wizards.ResourceAndContainerGroup;
import org.zenlevik.core.ui.wizards.ZenlevikCoreAndContainerGroup;

public class NewModelPackageWizardPage extends NewCoreWizardPage implements
		ISelectionChangedListener
{
	/**
	 * Creates a new model package wizard page.
	 * 
	 * @param type
	 *            the type of the element to create
	 * @param selection
	 *            the current object selection
	 */
	public NewModelPackageWizardPage(ZenlevikType type, IStructuredSelection selection) {
		super(type, selection);
	}

	/**
	 * Selection changes are ignored; the listener interface is met with an empty body.
	 */
	public void selectionChanged(SelectionChangedEvent event)
	{

	}
	
	@Override
	public String getResourceTypeLabel() {
		return Messages.NewPackageWizardPage_0;
	}
	
	@Override
	public ResourceAndContainerGroup createResourceGroup(Composite parent)
	{
		return new ZenlevikCoreAndContainerGroup(parent, getNewFileLabel(), CommonZenlevikTypes.FOLDER);
	}	
}
