/*
 * Builds the move wizard page's controls and keeps the destination choice in step with the shared
 * ZenlevikMoveInfo. createControl lays out a container selection group and preselects any
 * destination already stored in the info. It then reruns validatePage on each post-selection
 * event, and validatePage decides whether the page is complete.
 */
package org.zenlevik.core.ui.refactoring.move;

import org.eclipse.core.resources.IContainer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.ui.refactoring.UserInputWizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.ui.refactoring.Messages;
import org.zenlevik.core.ui.wizards.ZenlevikContainerSelectionGroup;
import org.zenlevik.designer.ui.navigator.NavigatorUtils;

/**
 * Wizard page where the user picks the destination container for a move; the chosen reference is
 * written into the shared ZenlevikMoveInfo only when it validates.
 */
public class ZenlevikMoveWizardPage extends UserInputWizardPage {

	/**
	 * Checkbox created only by createUpdateReferences; each user toggle pushes its state into the
	 * info.
	 */
	private Button updateReferences;
	private ZenlevikContainerSelectionGroup resourceGroup;
	/**
	 * Package-visible move info shared with the refactoring. This page reads the core from it and
	 * writes the destination and the update-references flag.
	 */
	ZenlevikMoveInfo info;

	public ZenlevikMoveWizardPage(ZenlevikMoveInfo info) {
		super("ZenlevikMoveWizardPage"); //$NON-NLS-1$
		this.info = info;
	}

	@Override
	public void createControl(Composite parent) {

		initializeDialogUnits(parent);
		Composite topLevel = new Composite(parent, SWT.NONE);
		topLevel.setLayout(new GridLayout());
		topLevel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.VERTICAL_ALIGN_FILL));
		topLevel.setFont(parent.getFont());

		// The prompt names the core being moved, using its display string.
		String message = NLS.bind(Messages.ZenlevikMoveWizardPage_0, info.getCore().getDisplayString());

		resourceGroup = new ZenlevikContainerSelectionGroup(topLevel, false, true);
		resourceGroup.setMessage(message);
		resourceGroup.initContents(true);
		resourceGroup.addPostSelectionListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				validatePage();

			}

		});
		// A destination already stored in the info is preselected by converting it to a navigator
		// tree path.
		if (info.getDestinationContainerReference() != null){
			resourceGroup.setSelectedPath(NavigatorUtils.buildTreePath(info.getDestinationContainerReference()));
		}

		setControl(topLevel);

	}
	
	private void createUpdateReferences(Composite composite) {
		updateReferences = new Button(composite, SWT.CHECK);
		updateReferences.setText(Messages.ZenlevikRenameWizardPage_UpdateReferences);
		// Spans two grid columns, so it fits a parent laid out with two columns.
		updateReferences.setLayoutData(new GridData(SWT.BEGINNING, GridData.CENTER, true, false, 2, 1));
		updateReferences.addSelectionListener(new SelectionAdapter() {
			
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				info.setUpdateReferences(updateReferences.getSelection());
			}

		});
		// Checked by default.
		updateReferences.setSelection(true);
	}

	protected void validatePage() {
		// The selected workspace container is mapped to its core reference key, and the move info
		// then validates that key.
		IContainer destinationContainer = resourceGroup.getSelectedContainer();
		ICoreReference destinationReference = ReferenceAdapterUtils
				.getKey(destinationContainer);
		RefactoringStatus status = info.isDestinationContainerReferenceValid(destinationReference);
		// An invalid choice leaves the previously stored destination in the info as it was.
		if (status.isOK())
			info.setDestinationContainerReference(destinationReference);

		// The status sets both the page message and completion; the page counts as incomplete only
		// when the status has a fatal error.
		setPageComplete(status);
	}	
		
		
}
