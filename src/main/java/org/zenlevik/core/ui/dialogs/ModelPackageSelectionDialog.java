/*
 * Lets the user pick a container in a project through a ZenlevikContainerSelectionGroup limited by
 * its package filter. The OK button is enabled only while the selection is a model package: it
 * starts disabled when the buttons are created, and each post-selection event re-checks it through
 * NavigatorUtils.isModelPackage. On OK the selected container becomes the single result, which
 * getContainer reads back. The dialog is resizable and takes its size from stored bounds settings,
 * falling back to 350 by 350.
 */
package org.zenlevik.core.ui.dialogs;

import java.util.Collections;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.zenlevik.core.ui.wizards.ZenlevikContainerSelectionGroup;
import org.zenlevik.designer.ui.navigator.NavigatorUtils;
import org.zenlevik.ui.ZenlevikUIPlugin;

public class ModelPackageSelectionDialog extends SelectionDialog {
	private ZenlevikContainerSelectionGroup selectionGroup;
	private IProject project;

	public ModelPackageSelectionDialog(Shell shell, IProject project) {
		super(shell);
		this.project = project;
		
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * Precondition: the dialog was closed with OK, because only okPressed sets the result.
	 */
	public IContainer getContainer() {
		return (IContainer) getResult()[0];
	}

	protected IDialogSettings getDialogBoundsSettings() {
		return ZenlevikUIPlugin.getDefault().getDialogSettingsSection(getClass().getName());
	}

	protected void refreshEnablement(boolean isModelPackage) {
		getButton(IDialogConstants.OK_ID).setEnabled(isModelPackage);
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		
		// OK starts disabled so it cannot be pressed before a model package is chosen. The
		// listener added in createDialogArea enables it.
		refreshEnablement(false);
	}

	protected void okPressed() {
		IContainer container = selectionGroup.getSelectedContainer();
		setResult(Collections.singletonList(container));

		super.okPressed();
	}

	/**
	 * (non-Javadoc)
	 * Method declared on Dialog.
	 */
	protected Control createDialogArea(Composite parent) {
		initializeDialogUnits(parent);

		Composite composite = (Composite) super.createDialogArea(parent);

		selectionGroup = new ZenlevikContainerSelectionGroup(composite);
		selectionGroup.setRootContainer(project);
		selectionGroup.addPackageFilter();
		selectionGroup.addPostSelectionListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				refreshEnablement(NavigatorUtils.isModelPackage(event.getSelection()));
			}
		});
		// The whole tree is expanded so every package of the project is visible without manual
		// drilling.
		selectionGroup.getTreeViewer().expandAll();
		
		String message = getMessage();
		if (message != null) {
			Label label = new Label(composite, SWT.NONE);
			label.setText(message);
		}
		
		Dialog.applyDialogFont(composite);
		return composite;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#getInitialSize()
	 */
	protected Point getInitialSize() {
		// Reads DIALOG_WIDTH and DIALOG_HEIGHT from the section named after the class. A missing
		// or non-numeric key makes getInt throw NumberFormatException, which also falls back to
		// 350 by 350. For example, stored values 600 and 0 fail the positive check and give the
		// default.
		IDialogSettings settings = getDialogBoundsSettings();
		if (settings != null) {
			int width = -1;
			int height = -1;

			try {
				width = settings.getInt("DIALOG_WIDTH");
				height = settings.getInt("DIALOG_HEIGHT");
				boolean validSettings = (width > 0) & (height > 0);
				if (validSettings) 
					return new Point(width, height);
			} catch (NumberFormatException ex) {
				return new Point(350, 350);
			}
		}
		
		return new Point(350, 350);
	}
}
