/*
 * Input page for a data store refactoring with a new-name field and a reference-update checkbox on
 * a two-column grid. Every edit of the name field calls validatePage, which subclasses may
 * override; the page keeps the deltas it was given.
 */
package org.zenlevik.core.ui.refactoring.datastore;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.ltk.ui.refactoring.UserInputWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Refactor wizard page for collecting data store information
 */
public class DataStoreRefactorWizardPage extends UserInputWizardPage {

	private Text newName;
	private Button updateReferences;
	private List<DataStoreDelta> deltas;
	
	public DataStoreRefactorWizardPage(List<DataStoreDelta> deltas) {
		// The page name passed to the superclass identifies this page within its wizard.
		super("DataStoreRefactorWizard");
		this.deltas = deltas;
	}	
	
	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
	    // Two columns let the label and text field share a row, while the checkbox spans both
	    // columns below them.
	    composite.setLayout(new GridLayout(2, false));
	    Dialog.applyDialogFont(composite);
	    
	    createNewID(composite);
	    createUpdateReferences(composite);
	    
	    // setControl registers the composite as the page's control, which the wizard needs before
	    // it can show the page.
	    setControl(composite);
	}

	private void createNewID(Composite composite) {
		Label label = new Label(composite, SWT.NONE);
		label.setText(org.zenlevik.core.ui.refactoring.Messages.ZenlevikRenameWizardPage_NewName);
		newName = new Text(composite, SWT.BORDER);
		newName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		newName.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				validatePage();
			}
		});
	}
	
	private void createUpdateReferences(Composite composite) {
		updateReferences = new Button(composite, SWT.CHECK);
		updateReferences.setText(org.zenlevik.core.ui.refactoring.Messages.ZenlevikRenameWizardPage_UpdateReferences);
		GridData data = new GridData(GridData.BEGINNING, GridData.CENTER, true, false, 2, 1);
		updateReferences.setLayoutData(data);
		updateReferences.addSelectionListener(new SelectionAdapter() {			
			@Override
			public void widgetSelected(SelectionEvent e) {
			}
		});
		// The checkbox starts selected, so updating references is on by default.
		updateReferences.setSelection(true);		
	}
	
	protected void validatePage() {
	}	
	
	private boolean isNewNameValid(String text) {
		return true;
	}
}
