/*
 * Shows and edits an operation's access visibility and its API flag. initContents builds a
 * read-only combo listing every Visibility value, followed by an API checkbox. setModel then syncs
 * the combo from the model's modifiers and binds the checkbox to the model. Picking a new value in
 * the combo runs a command on the editing domain's stack that swaps the PRIVATE, PUBLIC or
 * PROTECTED modifier. For private and protected it also clears the API flag and disables the
 * checkbox.
 */
package org.zenlevik.designer.ui.operation.editor;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.zenlevik.core.model.bean.Modifier;
import org.zenlevik.core.model.bean.Visibility;
import org.zenlevik.core.model.service.Operation;
import org.zenlevik.ui.controls.EMFDataBindingComposite;
import org.zenlevik.ui.emf.EnhancedChangeCommand;

/**
 * Composite showing the visibility of the operation.
 */
public class VisibilityComposite extends EMFDataBindingComposite {

	// ===========================================================================================
	// FIELDS
	// ===========================================================================================

	private ComboViewer visibilityViewer;
	/**
	 * SWT widget wrapped by visibilityViewer; being read-only, it accepts only the listed
	 * Visibility values.
	 */
	private Combo visibilityCombo;
	/**
	 * Bound to the model's API flag. Both initializeVisibility and the command in adjustVisibility
	 * enable it for PUBLIC and disable it for PRIVATE or PROTECTED.
	 */
	private Button apiButton;

	// ===========================================================================================
	// CONSTRUCTOR
	// ===========================================================================================

	/**
	 * Constructor.
	 * 
	 * @param parent
	 *            the parent {@link Composite}
	 * @param style
	 *            the SWT style
	 */
	public VisibilityComposite(Composite parent, int style) {
		super(parent, style);
	}

	// =========================================================================
	// GUI MANAGEMENT
	// =========================================================================

	@Override
	protected void initContents() {

		GridLayout layout = new GridLayout(2, false);
		setLayout(layout);

		GridLayout visibilityLayout = new GridLayout(2, false);
		setLayout(visibilityLayout);

		// Labels and controls alternate in the two-column grid, giving a row of label and combo
		// and a row of label and checkbox.
		Label visibilityLabel = new Label(this, SWT.NONE);
		visibilityLabel.setText(Messages.VisibilityComposite_VISIBILITY);

		visibilityCombo = new Combo(this, SWT.READ_ONLY);
		visibilityCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));

		visibilityViewer = new ComboViewer(visibilityCombo);
		visibilityViewer.setContentProvider(new ArrayContentProvider());
		// The input is the full array of Visibility values; with no label provider set, each entry
		// is shown by its toString.
		visibilityViewer.setInput(Visibility.values());
		visibilityViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {

				// Every selection change goes through here, including the one made from code in
				// initializeVisibility.
				adjustVisibility(event);
			}
		});

		Label apiLabel = new Label(this, SWT.NONE);
		apiLabel.setText(Messages.VisibilityComposite_API);

		apiButton = new Button(this, SWT.CHECK);
		apiButton.setText(Messages.VisibilityComposite_api0);
		apiButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 1, 1));

	}

	/**
	 * PRIVATE is checked first, then PUBLIC, then PROTECTED, so the first match wins. For example,
	 * a model holding both PUBLIC and PROTECTED shows PUBLIC with the checkbox enabled. If none of
	 * the three is present, the combo and the checkbox are left unchanged.
	 */
	protected void initializeVisibility() {
		if (getModel().getModifiers().contains(Modifier.PRIVATE)) {
			visibilityViewer.setSelection(new StructuredSelection(Visibility.PRIVATE));
			apiButton.setEnabled(false);
		} else if (getModel().getModifiers().contains(Modifier.PUBLIC)) {
			visibilityViewer.setSelection(new StructuredSelection(Visibility.PUBLIC));
			apiButton.setEnabled(true);
		} else if (getModel().getModifiers().contains(Modifier.PROTECTED)) {
			visibilityViewer.setSelection(new StructuredSelection(Visibility.PROTECTED));
			apiButton.setEnabled(false);
		} 
	}
	
	/**
	 * A command is issued only when the chosen visibility is not already among the model's
	 * modifiers. For example, choosing PUBLIC on an operation that already has PUBLIC does
	 * nothing, so syncing the combo from the model adds nothing to the command stack.
	 */
	protected void adjustVisibility(SelectionChangedEvent event) {

		StructuredSelection selection = (StructuredSelection) event.getSelection();

		// Takes the first element of the combo's single selection.
		final Visibility visibility = (Visibility) selection.iterator().next();

		if (visibility != null) {

			if (visibility.equals(Visibility.PRIVATE) && !getModel().getModifiers().contains(Modifier.PRIVATE) ||
					visibility.equals(Visibility.PUBLIC)  && !getModel().getModifiers().contains(Modifier.PUBLIC) ||
					visibility.equals(Visibility.PROTECTED)  && !getModel().getModifiers().contains(Modifier.PROTECTED)) {

				EnhancedChangeCommand command = new EnhancedChangeCommand(getModel()) {

					protected void doExecute() {
						
						// All three access modifiers are removed before one is added back, leaving
						// at most one of them on the model; any other modifiers in the list stay
						// untouched.
						getModel().getModifiers().remove(Modifier.PRIVATE);
						getModel().getModifiers().remove(Modifier.PUBLIC);
						getModel().getModifiers().remove(Modifier.PROTECTED);
					
					if(visibility.equals(Visibility.PRIVATE)) {
						getModel().getModifiers().add(Modifier.PRIVATE);
						// Private and protected clear the API flag, while public leaves it as it
						// was and only re-enables the checkbox.
						getModel().setApi(false);
						apiButton.setEnabled(false);
					} else if (visibility.equals(Visibility.PUBLIC)) {
						getModel().getModifiers().add(Modifier.PUBLIC);
						apiButton.setEnabled(true);
					} else if (visibility.equals(Visibility.PROTECTED)) {
						getModel().getModifiers().add(Modifier.PROTECTED);
						getModel().setApi(false);
						apiButton.setEnabled(false);
					}
					
				}

					@Override
					public void undo() {
						super.undo();
						initializeVisibility();
					}

					@Override
					public void redo() {
						super.redo();
						initializeVisibility();
					}
				};
				// Running the change through the editing domain's command stack makes it undoable
				// like other EMF model edits.
				getEditingDomain().getCommandStack().execute(command);
			}
		}

	}
	
	@Override
	public void setModel(EObject model) {
		super.setModel(model);
		// Every new model rebuilds the UI state and the bindings from scratch.
		initDataBindings();
	}

	/**
	 * @see org.zenlevik.ui.controls.EMFDataBindingComposite#getModel()
	 */
	@Override
	public Operation getModel() {
		// Narrows the inherited model to Operation; any other model type makes the cast fail.
		return (Operation) super.getModel();
	}

	// =========================================================================
	// UTILS
	// =========================================================================

	/**
	 * Initialize the UI to the data contained in the operation.
	 */
	protected void initDataBindings() {

		// Drops earlier bindings first, so repeated setModel calls do not leave the checkbox bound
		// to a previous model.
		disposeBindings();
		
		initializeVisibility();

		// 11 is the feature id of the operation's api flag
		bindSelectControlToModel(apiButton, 11);

	}

}
