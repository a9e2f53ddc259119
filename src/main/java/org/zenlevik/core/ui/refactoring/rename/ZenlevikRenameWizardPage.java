/*
 * Builds the input page of a rename refactoring: a labelled text field seeded from the rename
 * info, whose edits are written back into that info and revalidated. Validation merges a
 * name-format check with a sibling-collision check into one RefactoringStatus, and that status
 * decides whether the page can complete.
 */
package org.zenlevik.core.ui.refactoring.rename;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.ui.refactoring.UserInputWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.validation.ModelNameValidation;

public class ZenlevikRenameWizardPage extends UserInputWizardPage {
	
	private Text newName;
	private ZenlevikRenameInfo info;
	
	public ZenlevikRenameWizardPage(ZenlevikRenameInfo info) {
		super("ZenlevikRenameWizardPage");
		this.info = info;
	}

	/**
	 * validatePage runs last because it reads newName, which createNewID must create first.
	 */
	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));

		Dialog.applyDialogFont(composite);
		
		createNewID(composite);
		
		setControl(composite);

		// Set the initial page state from the current name
		validatePage();
	}
	
	private void createNewID(Composite composite) {
		Label label = new Label(composite, SWT.NONE);
		label.setText(org.zenlevik.core.ui.refactoring.Messages.ZenlevikRenameWizardPage_NewName);
		newName = new Text(composite, SWT.BORDER);
		// The field starts with the old name and is replaced by a previously chosen new name if
		// that one is non-blank; only in that case does the page start complete.
		newName.setText(info.getOldName());
		if (StringUtils.isNotBlank(info.getNewName())) {
			newName.setText(info.getNewName());
			setPageComplete(true);
		} else {
			setPageComplete(false);
		}
		newName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The listener is added after the seeding setText calls, so seeding neither writes into
		// the info nor triggers validation; later edits do both.
		newName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				info.setNewName(newName.getText());
				validatePage();
			}
		});
	}
	
	protected void validatePage() {
		String text = newName.getText();
		// An unchanged name, such as the old name typed back, leaves the page incomplete without
		// any message.
		if (text.equals(info.getOldName())) {
			setPageComplete(false);
		} else {
			RefactoringStatus status = new RefactoringStatus();
			ICoreReference parentReference = info.getZenlevikElement().getReference().getParent();
			IStatus nameStatus = ModelNameValidation.validateName(text, info.getZenlevikElement().getZenlevikType(), parentReference);
			// Format errors become fatal, infos and warnings keep their severity, and CANCEL or OK
			// leave an empty status.
			switch (nameStatus.getSeverity()) {
			case IStatus.INFO : status = RefactoringStatus.createInfoStatus(nameStatus.getMessage()); break;
			case IStatus.WARNING : status = RefactoringStatus.createWarningStatus(nameStatus.getMessage()); break;
			case IStatus.ERROR : status = RefactoringStatus.createFatalErrorStatus(nameStatus.getMessage()); break;
			case IStatus.CANCEL: break;
			case IStatus.OK:
			};
			try {
				Core parent = null;
				if (parentReference != null) {
					parent = parentReference.dereference();
				}
				RefactoringStatus nameCollisionStatus = RefactoringStatus.create(ModelNameValidation.validateNameCollision(
						text, info.getZenlevikElement().getZenlevikType(), parent));
				status.merge(nameCollisionStatus);
			} catch (PersistenceException e) {
				ZenlevikCoreUIPlugin.getDefault().logError("Could not validate name collision " + info.getZenlevikElement(), e);
			}
			setPageComplete(status);
		}
	}
}
