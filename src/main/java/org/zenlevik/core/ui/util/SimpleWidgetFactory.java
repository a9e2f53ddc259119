package org.zenlevik.core.ui.util;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.ui.providers.PageElementProvider;
import org.zenlevik.designer.ui.controls.CoreControl;
import org.zenlevik.designer.ui.controls.CoreObjectLink;
import org.zenlevik.designer.ui.controls.FullyQualifiedVariablePathControl;
import org.zenlevik.designer.ui.controls.ZenlevikElementChooserButton;
import org.zenlevik.designer.ui.controls.ZenlevikElementSelectionField;
import org.zenlevik.designer.ui.controls.ZenlevikElementSelectionReceiver;
import org.zenlevik.designer.ui.controls.StatementBlockControl;
import org.zenlevik.designer.ui.controls.VariablePathControl;
import org.zenlevik.designer.ui.controls.VariableTextControl;
import org.zenlevik.designer.ui.controls.expressioneditor.EditExpressionButton;
import org.zenlevik.designer.ui.controls.expressioneditor.ExpressionEditorContextProvider;
import org.zenlevik.designer.ui.webcontroller.springmvc.ViewSelectionComposite;
import org.zenlevik.ui.controls.ClassSelectionControl;
import org.zenlevik.ui.controls.ClassSelectionControlParameters;
import org.zenlevik.ui.controls.ClassSelectionLauncherParameters;
import org.zenlevik.ui.controls.ResourceSelectionControl;

/**
 * Class that can be used to create UI Widgets.
 * <p>
 * Without a {@link FormToolkit} the basic controls are created as plain SWT widgets; controls that require a toolkit use the shared default
 * one. To use a specific {@link FormToolkit}, use the constructor which receives a {@link FormToolkit} instance.
 * 
 */
public class SimpleWidgetFactory {
	/**
	 * Shared by every factory that asks for the default toolkit and created lazily on first use.
	 * It is never disposed here, so it lives as long as the class.
	 */
	private static FormToolkit defaultToolkit;

	/**
	 * When null, the basic controls are plain SWT widgets, while the Zenlevik controls still adapt
	 * with the shared default toolkit.
	 */
	private FormToolkit toolkit;

	/**
	 * Constructs an instance of widget factory that uses no toolkit.
	 */
	public SimpleWidgetFactory() {
		this(null);
	}

	/**
	 * Constructs an instance of widget factory that uses the shared default toolkit if requested, or no toolkit otherwise.
	 * 
	 * @param useDefaultToolkit
	 *            <code>true</code> to use the default {@link FormToolkit}
	 */
	public SimpleWidgetFactory(boolean useDefaultToolkit) {
		// Passing false gives the same result as the no-argument constructor. Passing true creates
		// the shared toolkit at once if it does not exist yet.
		this(useDefaultToolkit ? getDefaultToolkit() : null);
	}

	/**
	 * Constructs an instance of widget factory that using the ui toolkit given as parameter.
	 * 
	 * @param toolkit
	 *            The {@link FormToolkit} to use
	 */
	public SimpleWidgetFactory(FormToolkit toolkit) {
		this.toolkit = toolkit;
	}

	/**
	 * Creates an instance of {@link Composite}.
	 * 
	 * @param parent
	 *            The {@link Composite} that is parent of the control
	 * @return The {@link Composite} created
	 */
	public Composite createCompositeControl(Composite parent) {
		// Every plain-or-toolkit pair below follows the same pattern: without a toolkit a raw SWT
		// widget is built, otherwise the toolkit builds the widget so it gets the form look.
		Composite composite = null;
		if (toolkit == null) {
			composite = new Composite(parent, SWT.NONE);
		} else {
			composite = toolkit.createComposite(parent);
		}
		return composite;
	}

	/**
	 * Creates a single line {@link Text} control instance.
	 * 
	 * @param parent
	 *            The parent control
	 * @return The {@link Text} object
	 */
	public Text createTextControl(Composite parent) {
		Text text = null;
		if (toolkit == null) {
			// The border is set explicitly only in the plain branch. In the toolkit branch the
			// toolkit decides how the field is decorated.
			text = new Text(parent, SWT.BORDER);
		} else {
			text = toolkit.createText(parent, "");
		}
		return text;
	}

	/**
	 * Creates a {@link ResourceSelectionControl} control instance to be used for image files.
	 * 
	 * @param parent
	 *            The parent control
	 * @return The {@link ResourceSelectionControl} object
	 */
	public ResourceSelectionControl createImageControl(Composite parent) {
		// The style is 0 and the control starts with an empty initial value.
		return new ResourceSelectionControl(parent, 0, "", null);
	}

	/**
	 * Creates a {@link Control} instance to be used for directory location. The control is a bordered text field.
	 * 
	 * @param parent
	 *            The parent control
	 * @return The {@link Control} object
	 */
	public Control createDirectoryControl(Composite parent) {
		// This always builds a plain bordered Text, even when a toolkit is set.
		return new Text(parent, SWT.BORDER);
	}

	/**
	 * Creates a {@link Control} instance to be used for class selection, configured by the specified selection parameters.
	 * 
	 * @param parent
	 *            The parent control
	 * @param parameters
	 *            The selection parameters
	 * @return The {@link Control} object
	 */
	public Control createClassControl(Composite parent, ClassSelectionControlParameters parameters) {
		// This is not adapted to any toolkit, so it keeps its plain look even when the factory has
		// one.
		return new ClassSelectionControl(parent, 0, parameters);
	}

	/**
	 * Creates a {@link Hyperlink} instance with text style
	 * 
	 * @param parent
	 *            The parent control
	 * @param name
	 *            The link name
	 * @return The {@link Hyperlink} object created
	 */
	public Hyperlink createHyperlinkControl(Composite parent, String name) {
		Hyperlink hyperlink = null;
		if (toolkit == null) {
			// A Hyperlink is a forms widget, so without a toolkit it gets no forms colours.
			hyperlink = new Hyperlink(parent, SWT.NONE);
			hyperlink.setText(name);
		} else {
			hyperlink = toolkit.createHyperlink(parent, name, SWT.NONE);
		}
		return hyperlink;
	}

	/**
	 * Creates a link for open elements in {@link CoreObjectEditor}
	 * 
	 * @param parent
	 *            The parent control
	 * @param name
	 *            The link text
	 * @return The {@link CoreObjectLink} object created
	 */
	public CoreObjectLink createCoreObjectLink(Composite parent, String name) {
		CoreObjectLink dataObjectLink = new CoreObjectLink(parent, SWT.NONE);
		dataObjectLink.setText(name);
		// The Zenlevik controls below always need a toolkit. getRequiredToolkit falls back to the
		// shared default one, so these work on a factory built without a toolkit.
		dataObjectLink.adaptWith(getRequiredToolkit());
		return dataObjectLink;
	}

	/**
	 * Creates a scalar field for the selection of a view model.
	 * 
	 * @param parent
	 *            The parent {@link Composite}
	 * @return The {@link ZenlevikElementSelectionField} object created
	 */
	public ZenlevikElementSelectionField createViewSelectionField(Composite parent) {
		ZenlevikElementSelectionField selectionField = new ViewSelectionComposite(parent, SWT.NONE);
		selectionField.adaptWith(getRequiredToolkit());
		return selectionField;
	}

	/**
	 * Creates a generic {@link ZenlevikElementSelectionField} for the selection of a Zenlevik element
	 * 
	 * @param parent
	 *            The parent {@link Composite}
	 * @param zenlevikTypeKey
	 *            A reference to a {@link ZenlevikType}
	 * @return The {@link ZenlevikElementSelectionField} object created
	 */
	public ZenlevikElementSelectionField createZenlevikElementSelectionField(Composite parent, ZenlevikType zenlevikTypeKey) {
		ZenlevikElementSelectionField selectionField = new ZenlevikElementSelectionField(parent, 0, zenlevikTypeKey);
		selectionField.adaptWith(getRequiredToolkit());
		return selectionField;
	}

	/**
	 * Creates a {@link VariablePathControl} to select a variable path.
	 * 
	 * @param parent
	 *            The parent {@link Composite}
	 * @return The {@link VariablePathControl} object created
	 */
	public VariablePathControl createVariablePathControl(Composite parent) {
		VariablePathControl pathControl = new VariablePathControl(parent, SWT.NONE);
		pathControl.adaptWith(getRequiredToolkit());
		return pathControl;
	}

	/**
	 * Creates a {@link FullyQualifiedVariablePathControl} to select a fully qualified variable path.
	 * 
	 * @param parent
	 *            The parent {@link Composite}
	 * @param pageElementProvider
	 *            A {@link PageElementProvider} that provides the path elements at page
	 * @return The {@link FullyQualifiedVariablePathControl} object created
	 */
	public FullyQualifiedVariablePathControl createFullyQualifiedVariablePathControl(Composite parent, PageElementProvider pageElementProvider) {
		FullyQualifiedVariablePathControl pathControl = new FullyQualifiedVariablePathControl(parent, 0, pageElementProvider);
		pathControl.adaptWith(getRequiredToolkit());
		return pathControl;
	}

	/**
	 * Creates a {@link VariableTextControl} to edit text with embedded variables
	 * 
	 * @param parent
	 *            The parent {@link Composite}
	 * @param multiple
	 *            If the text is multiline
	 * @param browseMultipleVariables
	 *            Indicates if the control will allow the association of multiple variables
	 * @return The {@link VariableTextControl} object created
	 */
	public VariableTextControl createVariableTextControl(Composite parent, boolean multiple, boolean browseMultipleVariables) {
		// The multiple flag only picks SWT.MULTI or SWT.NONE. Wrapping and scroll bars are left to
		// the control.
		VariableTextControl variableTextControl = new VariableTextControl(parent, multiple ? SWT.MULTI : SWT.NONE);
		variableTextControl.setAllowsMultipleSelections(browseMultipleVariables);
		variableTextControl.adaptWith(getRequiredToolkit());
		return variableTextControl;
	}

	/**
	 * Creates a {@link StatementBlockControl} that supports the construction of a statement block.
	 * 
	 * @param parent
	 *            The parent {@link Composite}
	 * @param multiple
	 *            If the statement block is multiline
	 * @param browseMultipleVariables
	 *            Indicates if the control will allow the association of multiple variables
	 * @return The {@link StatementBlockControl} object created
	 */
	public StatementBlockControl createStatementBlockControl(Composite parent, boolean multiple, boolean browseMultipleVariables) {
		StatementBlockControl statementBlockControl = new StatementBlockControl(parent, multiple ? SWT.MULTI : SWT.NONE);
		statementBlockControl.setAllowsMultipleSelections(browseMultipleVariables);
		statementBlockControl.adaptWith(getRequiredToolkit());
		return statementBlockControl;
	}

	/**
	 * Creates a single line text {@link CoreControl} instance.
	 * 
	 * @param parent
	 *            The parent control
	 * @param zenlevikTypeKey
	 *            A reference to a {@link ZenlevikType}
	 * @return The {@link CoreControl} object
	 */
	public CoreControl createCoreTextControl(Composite parent, ZenlevikType zenlevikTypeKey) {
		CoreControl control = new CoreControl(parent, SWT.NONE);
		// Here the toolkit is adapted before the element type is set. The same order is used in
		// the multi-line variant below.
		control.adaptWith(getRequiredToolkit());
		control.setZenlevikElementType(zenlevikTypeKey);
		return control;
	}

	/**
	 * Creates a multiline text {@link CoreControl} instance.
	 * 
	 * @param parent
	 *            The parent control
	 * @param zenlevikTypeKey
	 *            A reference to a {@link ZenlevikType}
	 * @return The {@link CoreControl} object
	 */
	public CoreControl createMultiLineCoreTextControl(Composite parent, ZenlevikType zenlevikTypeKey) {
		CoreControl control = new CoreControl(parent, SWT.MULTI);
		control.adaptWith(getRequiredToolkit());
		control.setZenlevikElementType(zenlevikTypeKey);
		return control;
	}

	/**
	 * Creates a {@link ZenlevikElementChooserButton} - a button that opens a selection dialog for a Zenlevik element
	 * 
	 * @param parent
	 *            The parent {@link Composite}
	 * @param selectionReceiver
	 *            The {@link ZenlevikElementSelectionReceiver} to be notified when an selection occur
	 * @return The {@link ZenlevikElementChooserButton} object created
	 */
	public ZenlevikElementChooserButton createZenlevikElementChooserButton(Composite parent, ZenlevikElementSelectionReceiver selectionReceiver) {
		ZenlevikElementChooserButton button = new ZenlevikElementChooserButton(parent, SWT.NONE);
		button.adaptWith(getRequiredToolkit());
		button.setSelectionReceiver(selectionReceiver);
		return button;
	}

	/**
	 * Creates a button that will launch the page element selection wizard
	 * 
	 * @param parent
	 *            The parent {@link Composite}
	 * @return A {@link Button} object
	 */
	public Button createPageElementSelectorButton(Composite parent) {
		Button button = new Button(parent, SWT.NONE);
		// This button is never adapted to the toolkit and uses a fixed label.
		button.setText(org.zenlevik.ui.util.Messages.SimpleWidgetFactory_SELECT_BUTTON_LABEL);
		return button;
	}

	/**
	 * Opens the class selection dialog as by parameters given.
	 * 
	 * @param dialogParameters
	 *            The {@link ClassSelectionLauncherParameters} describing the appearance and behaviour of an object selection dialog
	 * @return the fully qualified name of the selected type or null, if no type was selected
	 */
	public String openClassSelectionDialog(ClassSelectionLauncherParameters dialogParameters) {
		try {
			// This needs a UI thread, because Display.getCurrent() is null elsewhere and
			// getActiveShell would then throw. A null filter is passed on as an empty string,
			// meaning no initial pattern.
			SelectionDialog dialog = JavaUI.createTypeDialog(Display.getCurrent().getActiveShell(), PlatformUI.getWorkbench()
				.getProgressService(), null, dialogParameters.getStyle(), dialogParameters.isMultipleSelection(),
				dialogParameters.getFilter() == null ? "" : dialogParameters.getFilter(), dialogParameters.getTypeSelectionExtension());
			dialog.setTitle(org.zenlevik.ui.util.Messages.SimpleWidgetFactory_WIZARD_DIALOG_TITLE);
			// Cancel or close returns null, just like a failure to create the dialog.
			if (dialog.open() != Dialog.OK)
				return null;
			// Only the first result is used, even when the parameters allow multiple selection.
			// '$' separates nested types, for example "a.Outer$Inner".
			IType type = (IType) dialog.getResult()[0];
			return type.getFullyQualifiedName('$');
		} catch (JavaModelException ce) {
			// error creating dialog
		}
		// This is reached only when the dialog could not be created, because the
		// JavaModelException is swallowed.
		return null;
	}

	/**
	 * Creates an instance of {@link List}.
	 * 
	 * @param parent
	 *            The {@link Composite} that is parent of the control
	 * @return The {@link List} created
	 */
	public List createListControl(Composite parent) {
		return new List(parent, SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL);
	}

	/**
	 * Creates an instance of {@link List}.
	 * 
	 * @param parent
	 *            The {@link Composite} that is parent of the control
	 * @return The {@link List} created
	 */
	public List createMultiSelectionListControl(Composite parent) {
		// The style is SWT.MULTI, unlike createListControl.
		return new List(parent, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
	}

	/**
	 * Creates an instance of {@link Combo} that is a drop down list
	 * 
	 * @param parent
	 *            The {@link Composite} that is parent of the control
	 * @return The {@link Combo} created
	 */
	public Combo createDropListControl(Composite parent) {
		// Being read-only, the user can only pick one of the items that were added.
		return new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
	}

	/**
	 * Creates an instance of {@link ComboViewer} that is a drop down list
	 * 
	 * @param parent
	 *            The {@link Composite} that is parent of the control
	 * @return The {@link ComboViewer} created
	 */
	public ComboViewer createComboViewer(Composite parent) {
		return new ComboViewer(parent);
	}

	/**
	 * Creates an instance of {@link Combo} that is an editable drop down list
	 * 
	 * @param parent
	 *            The {@link Composite} that is parent of the control
	 * @return The {@link Combo} created
	 */
	public Combo createEditableDropListControl(Composite parent) {
		return new Combo(parent, SWT.DROP_DOWN);
	}

	/**
	 * Creates a button that opens the expression editor
	 * 
	 * @param parent
	 *            The parent {@link Composite}
	 * @param selectionReceiver
	 *            The {@link ZenlevikElementSelectionReceiver} to be notified of the selection
	 * @param expressionContextProvider
	 *            The provider of the expression editor context
	 * @return The {@link Button} object created
	 */
	public EditExpressionButton createEditExpressionButton(Composite parent, ZenlevikElementSelectionReceiver selectionReceiver,
			ExpressionEditorContextProvider expressionContextProvider) {
		// The receiver and context provider are set before the button is adapted. This order is
		// the reverse of createZenlevikElementChooserButton.
		EditExpressionButton button = new EditExpressionButton(parent, SWT.NONE);

		button.setSelectionReceiver(selectionReceiver);
		button.setExpressionContextProvider(expressionContextProvider);
		button.adaptWith(getRequiredToolkit());
		return button;
	}

	/**
	 * Creates a text control that can receive multiple lines of text.
	 * 
	 * @param parent
	 *            The parent {@link Composite}
	 * @return An instance of created {@link Text} control
	 */
	public Text createMultiLineTextControl(Composite parent) {
		Text text = null;
		if (toolkit == null) {
			text = new Text(parent, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		} else {
			// The style flags are the same in both branches, so the toolkit-made field also
			// scrolls and wraps.
			text = toolkit.createText(parent, "", SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		}
		return text;
	}

	/**
	 * Creates the Label control and return it.
	 * 
	 * @param parent
	 *            The parent {@link Composite}
	 * @param text
	 *            The label text
	 * @return the created {@link Label} control
	 */
	public Label createLabelControl(Composite parent, String text) {
		Label label = null;
		if (toolkit == null) {
			label = new Label(parent, SWT.NONE);
			label.setText(text);
		} else {
			label = toolkit.createLabel(parent, text);
		}
		return label;
	}

	/**
	 * Creates the button control and return it.
	 * 
	 * @param parent
	 *            The parent {@link Composite}
	 * @param buttonName
	 *            The button name
	 * @return the created {@link Button} control
	 */
	public Button createButtonControl(Composite parent, String buttonName) {
		Button button = null;
		if (toolkit == null) {
			button = new Button(parent, SWT.PUSH);
			button.setText(buttonName);
		} else {
			button = toolkit.createButton(parent, buttonName, SWT.PUSH);
		}
		return button;
	}

	/**
	 * Creates the checkbox control initially not selected.
	 * 
	 * @param parent
	 *            The parent {@link Composite}
	 * @param checkboxName
	 *            The checkbox name
	 * @return the created {@link Button} control
	 */
	public Button createCheckboxControl(Composite parent, String checkboxName) {
		Button checkbox = null;
		if (toolkit == null) {
			checkbox = new Button(parent, SWT.CHECK);
			checkbox.setText(checkboxName);
		} else {
			checkbox = toolkit.createButton(parent, checkboxName, SWT.CHECK);
		}
		return checkbox;
	}

	/**
	 * Creates the radio control.
	 * 
	 * @param parent
	 *            The parent {@link Composite}
	 * @param radioName
	 *            The radio name
	 * @return the created {@link Button} control
	 */
	public Button createRadioControl(Composite parent, String radioName) {
		Button radio = null;
		if (toolkit == null) {
			radio = new Button(parent, SWT.RADIO);
			radio.setText(radioName);
		} else {
			radio = toolkit.createButton(parent, radioName, SWT.RADIO);
		}
		return radio;
	}

	/**
	 * Returns the toolkit in use. Never returns null.
	 * 
	 * @return the toolkit in use.
	 */
	public FormToolkit getRequiredToolkit() {
		// This never returns null. With no toolkit set, it returns the shared default toolkit and
		// creates it if needed.
		return (toolkit == null) ? getDefaultToolkit() : toolkit;
	}

	/**
	 * The lazy creation is not synchronized, so it is meant to be called on the UI thread.
	 * Display.getDefault() creates a display if none exists.
	 */
	private static FormToolkit getDefaultToolkit() {
		if (defaultToolkit == null)
			defaultToolkit = new FormToolkit(Display.getDefault());
		return defaultToolkit;
	}

	/**
	 * Set the visibility of an entire row on a grid layout
	 * 
	 * @param parent
	 *            The {@link Composite} that is using grid layout
	 * @param row
	 *            The number of the grid row. First row starts at 1
	 * @param visible
	 *            If it is visible or not
	 */
	public void setRowVisible(Composite parent, int row, boolean visible) {
		// Layouts other than GridLayout are ignored silently, because rows cannot be worked out
		// for them.
		if (!(parent.getLayout() instanceof GridLayout))
			return;
		// Rows are rebuilt from the child order and horizontal spans alone. Vertical spans and
		// excluded children are not taken into account.
		int columns = ((GridLayout) parent.getLayout()).numColumns;
		int column = 1;
		int rowCount = 1;
		Control[] children = parent.getChildren();
		for (int i = 0; i < children.length; i++) {
			// Children after the target row stop the loop. A row number less than 1 or beyond the
			// last row changes nothing.
			if (rowCount == row)
				setControlVisible(children[i], visible);
			else if (rowCount > row)
				break;

			// For example, with 3 columns and spans 1,2,1: the first child moves the column to 2,
			// the second child moves it to 4, which passes 3, so the column resets to 1 and the
			// third child starts row 2.
			column += ((GridData) children[i].getLayoutData()) == null ? 1 : ((GridData) children[i].getLayoutData()).horizontalSpan;
			if (column > columns) {
				column = 1;
				rowCount++;
			}
		}
	}

	/**
	 * Sets control visibility, including the exclude attribute in grid data
	 * 
	 * @param control
	 *            The {@link Control} to set visibility
	 * @param visible
	 *            The visibility state
	 */
	public void setControlVisible(Control control, boolean visible) {
		// Setting only visible would leave an empty gap in the grid. The exclude flag lets
		// GridLayout collapse the cell, but only after the parent is laid out again.
		control.setVisible(visible);
		if (control.getLayoutData() instanceof GridData)
			((GridData) control.getLayoutData()).exclude = !visible;
	}

	/**
	 * Sets control enabled/disabled
	 * 
	 * @param control
	 *            The {@link Control} to enable or disable
	 * @param enabled
	 *            The enabled state
	 */
	public void setControlEnabled(Control control, boolean enabled) {
		control.setEnabled(enabled);
	}
}
