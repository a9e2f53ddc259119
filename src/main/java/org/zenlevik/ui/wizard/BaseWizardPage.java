/*
 * Wizard page base that attaches an optional help context id to its control and maps an IStatus
 * onto the message area and the page-complete flag.
 */
package org.zenlevik.ui.wizard;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.zenlevik.ui.util.HelpUtils;

public abstract class BaseWizardPage extends WizardPage {
	/**
	 * Applied only inside setControl, so setHelpID must be called before the page creates its
	 * control.
	 */
	private String helpID;


	public BaseWizardPage(String pageName) {
		super(pageName);
	}

	public BaseWizardPage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);	
	}
	
	public void setHelpID(String helpContextID) {
		this.helpID = helpContextID;
	}
	
	
	@Override
	public void performHelp() {
		// Fires SWT.Help on the page control so that help listeners registered there handle it.
		// The control is null until createControl has run.
		Control control = getControl();
		control.notifyListeners(SWT.Help, new Event());
	}
	
	@Override
	public void setControl(Control newControl) {
		super.setControl(newControl);
		
		if (this.helpID != null) {
			HelpUtils.setHelpID(getControl(), helpID);
		}
	}
	
	public void setStatus(IStatus validationStatus) {
		// Clears any earlier error and message first, so OK or CANCEL severities leave the page
		// clean and complete.
		setErrorMessage(null);
		setMessage(null);
		setPageComplete(true);
		
		switch (validationStatus.getSeverity()) {
			case IStatus.INFO: 
				setMessage(validationStatus.getMessage(), IMessageProvider.INFORMATION);
				setPageComplete(true);
				
				break;
			case IStatus.WARNING: 
				setMessage(validationStatus.getMessage(), IMessageProvider.WARNING);
				setPageComplete(true);
				
				break;
			case IStatus.ERROR: 
				setErrorMessage(validationStatus.getMessage());
				setPageComplete(false);
				
				break;
		}
	}
}
