package org.zenlevik.designer.ui.controls;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.ui.dialogs.ZenlevikObjectSelectionDialog;
import org.zenlevik.designer.ui.variables.selection.VariablePathSelectionDialog;
import org.zenlevik.ui.WidgetIdentifier;
import org.zenlevik.ui.controls.BaseComposite;

/**
 * A Zenlevik Element chooser button which opens a Zenlevik Element
 * selection dialog when pressed.
 * 
 */
public class ZenlevikElementChooserButton extends BaseComposite {

	// Reference to the view button
	protected Button button;

	//Selection receiver used to call the setSelection method that will contain the selected object	
	protected ZenlevikElementSelectionReceiver selectionReceiver;

	// The model context for the Zenlevik Element selected
	protected IModelContext context;

	/**
	 * Forwards presses of the inner button to buttonPressed; built once in the constructor and
	 * attached in initContents.
	 */
	private SelectionListener selectionListener;
	/**
	 * Set by setText so that a later setSelectionReceiver does not overwrite caller text with the
	 * default label.
	 */
	private boolean buttonTextChanged = false;
	private String chooserDialogTitle;
	/**
	 * Notified after each accepted selection; widgetSelected receives a null event, so listeners
	 * must not read it.
	 */
	private List<SelectionListener> interestedParties = new ArrayList<SelectionListener>();

	/**
	 * Creates the chooser button.
	 */
	public ZenlevikElementChooserButton(Composite parent, int style) {
		// The listener is created before initContents because initContents attaches it to the new
		// button.
		super(parent, style, false);
		selectionListener =
				new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent event) {
						buttonPressed();
					}
				};

		initContents();
	}

	/**
	 * Creates the button and lays it out in this composite.
	 */
	protected void initContents() {
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);

		button = new Button(this, getStyle());

		button.setText(getDefaultButtonText());
		button.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		button.addSelectionListener(selectionListener);
	}

	/**
	 * Multi-select label only when a receiver is set and allows multiple selections; with no
	 * receiver yet, the single-select label is used.
	 */
	public String getDefaultButtonText() {
		String buttonText;
		buttonText = Messages.ZenlevikElementChooserButton_ButtonSingleSelectLabel;
		if (selectionReceiver != null) {
			if (selectionReceiver.getAllowsMultipleSelections()) {
				buttonText = Messages.ZenlevikElementChooserButton_ButtonMultiSelectLabel;
			}
		}
		return buttonText;
	}

	/**
	 * Method which fires when the buttons are pressed. It launches either the
	 * object or variable dialog based on specific needs.
	 */
	protected void buttonPressed() {
		// The context must be set through setContext before the button is pressed; the assertion
		// fails otherwise.
		Assert.isNotNull(
				context, Messages.ZenlevikElementChooserButton_noContextSetLogMessage);
		//Create the correct type of chooser
		SelectionDialog chooser =
				ZenlevikElementChooserFactory.createChooser(getShell(), false, "", context);

		// The factory returns null and only logs a warning when the context has no element type,
		// so a press then does nothing.
		if (chooser != null) {
			Object selectedObject = null;
			if (chooserDialogTitle != null) {
				chooser.setTitle(chooserDialogTitle);
			}
			// The two dialog kinds deliver the result through different getters, so each branch
			// opens its own dialog.
			if (chooser instanceof ZenlevikObjectSelectionDialog) {
				if (chooser.open() == SelectionDialog.OK) {
					selectedObject = ((ZenlevikObjectSelectionDialog) chooser).getSelectedObject();
				}
			}
			// Filters come from the selectionReceiver, so they are only applied once one is set.
			if (chooser instanceof VariablePathSelectionDialog) {
				if (selectionReceiver != null) {
					((VariablePathSelectionDialog) chooser).setFilters(selectionReceiver.getFilters());
				}
				if (chooser.open() == SelectionDialog.OK) {
					selectedObject = ((VariablePathSelectionDialog) chooser).getSelectedVariablePath();
				}
			}

			// Anything not an IZenlevikElement, a cancelled dialog or a missing receiver leaves the
			// receiver untouched and notifies nobody.
			if (selectedObject != null
					&& selectedObject instanceof IZenlevikElement
					&& selectionReceiver != null) {
				selectionReceiver.setSelection(((IZenlevikElement) selectedObject));
				notifyInterestedParties();
			}
		}
	}

	/**
	 * Sets the ModelContext used to fetch the Zenlevik Elements.
	 * 
	 * @param aContext
	 */
	public void setContext(IModelContext aContext) {
		context = aContext;
	}

	/**
	 * Gets the model context used to fetch the Zenlevik Elements
	 */
	public IModelContext getContext() {
		return context;
	}

	public Button getButton() {
		return button;
	}

	/**
	 * Sets the widget ID of the underlying button.
	 */
	public void setID(String id) {
		WidgetIdentifier.setID(this.button, id);
	}

	/**
	 * Sets the text on the underlying chooser button
	 */
	public void setText(String text) {
		// Marks the text as caller-chosen so setSelectionReceiver keeps it.
		buttonTextChanged = true;
		getButton().setText(text);
	}

	/**
	 * Sets the tooltip text on the underlying chooser button
	 */
	public void setToolTipText(String string) {
		getButton().setToolTipText(string);
	}

	/**
	 * Sets the selection receiver for the chooser button. The button
	 * automatically calls that receivers setSelection(IZenlevikElement) method
	 * when a selection is made.
	 * 
	 * @param selectionReceiver
	 */
	public void setSelectionReceiver(ZenlevikElementSelectionReceiver selectionReceiver) {
		this.selectionReceiver = selectionReceiver;
		// Set the buttons text to the default until such time someone
		// explicitly changes it (setText changes buttonTextChanged to true)
		if (selectionReceiver != null) {
			// Receivers set earlier cannot know the label, so the default is refreshed here unless
			// setText already ran.
			if (!buttonTextChanged) {
				getButton().setText(getDefaultButtonText());
			}
		}
	}

	public void registerInterestedParty(SelectionListener l) {
		interestedParties.add(l);

	}

	private void notifyInterestedParties() {

		for (SelectionListener s : interestedParties) {
			// A null event is passed; listeners only learn that a selection happened, not what it
			// was.
			s.widgetSelected(null);
		}

	}

	/**
	 * This sets the title of the chooser dialog to the specified title. If no
	 * title is set, then the default title for the dialog is used.
	 * 
	 * @param title
	 */
	public void setChooserDialogTitle(String title) {
		chooserDialogTitle = title;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The composite and the inner button are enabled separately; disabling only the composite
		// would leave the button looking active.
		button.setEnabled(enabled);
	}

}
