/*
 * Lets the user choose how a generated collection property is typed. A row of radio buttons offers
 * fixed interface and implementation pairs, plus a custom choice. Two text fields with type search
 * buttons hold the pair that is actually used. setModel stores one element as both the original
 * and the working model, then fills the controls from that element's
 * CollectionPropertyGenerationModel. Each button click, text focus loss or dialog choice writes
 * the two text values back through CollectionTypeUtils, using the editing domain when one is set.
 * validate checks custom entries and reports the result to the optional IValidationCallback.
 */
package org.zenlevik.designer.ui.controls;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.ui.IJavaElementSearchConstants;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.zenlevik.core.ZenlevikCorePlugin;
import org.zenlevik.core.generation.CollectionPropertyGenerationModel;
import org.zenlevik.core.generation.util.CollectionTypeUtils;
import org.zenlevik.core.generation.util.GenerationSpecificationUtils;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.type.CollectionType;
import org.zenlevik.ui.ZenlevikUIConstants;

/**
 * Composite for selecting the type of collection for a property being generated.
 *
 */
public class CollectionTypeComposite<T extends IZenlevikElement> extends Composite implements ZenlevikUIConstants {
	
	/**
	 * Radio buttons, one per collection choice; defaultButton stays null when the composite is
	 * built with showDefaultButton false.
	 */
	private Button defaultButton;
	private Button setButton;
	private Button listButton;
	private Button sortedSetButton;
	private Button orderedSetButton;
	private Button arrayButton;
	private Button customCollectionButton;
	
	private Label interfaceTypeLabel;
	/**
	 * Hold the fully qualified interface and implementation names that populateModel writes; they
	 * are editable only while the custom choice is active.
	 */
	private Text interfaceTypeText;
	private Button interfaceTypeButton;
	
	private Label implementationTypeLabel;
	private Text implementationTypeText;
	private Button implementationTypeButton;
	
	// the original element that is the source of the model data
	private T originalModel;
	
	/**
	 * Element the controls write into; setModel makes it the same instance as originalModel.
	 */
	private T workingModel;
	
	/**
	 * Receives the outcome of validate; while it is null, validate returns without checking
	 * anything.
	 */
	private IValidationCallback validationCallback;
	
	// optional editing domain 
	private EditingDomain editingDomain;
	
	/**
	 * While true, every selection, focus loss or dialog choice writes to the working model at
	 * once; otherwise values reach the model only when getModel is called.
	 */
	private boolean updateImmediately = true;
	
	/**
	 * Defaults derived from the original model on first use and cached; see the lazy getters
	 * below.
	 */
	private String defaultImplementationType;
	
	private String defaultInterfaceType;
	
	/**
	 * Decides whether the default radio button is created and whether getCollectionType may return
	 * DEFAULT.
	 */
	private boolean showDefaultButton;

	/**
	 * Constructor.
	 * @param parent
	 * @param style
	 */
	public CollectionTypeComposite(Composite parent, int style) {
		this(parent, style, true);
	}
	
	/**
	 * Constructor.
	 * @param parent
	 * @param style
	 * @param showDefaultButton if true, the default button is shown, otherwise it is hidden.
	 */
	public CollectionTypeComposite(Composite parent, int style, boolean showDefaultButton) {
		super(parent, style);

		this.showDefaultButton = showDefaultButton;
		// initContents reads showDefaultButton, so the field must be assigned before the controls
		// are built.
		initContents(parent);
	}
	
	public T getModel() {
		// Pushes the current text field values into the working model before returning it, so
		// callers see edits even when updateImmediately is false.
		populateModel();
		return getWorkingModel();
	}
	
	public void setModel(T model) {
		// populateComposite reads the element's generation model, so the element must be set
		// before any control callback fires.
		setOriginalModel(model);
		setWorkingModel(model);
		defaultImplementationType = null;
		defaultInterfaceType = null;
		populateComposite();
	}
	
	private String getDefaultImplementationType() {
		// A blank result is computed again on the next call; a non-blank one is kept until the
		// next setModel call.
		if (StringUtils.isBlank(defaultImplementationType)) {
			defaultImplementationType = CollectionTypeUtils.getDefaultImplementationType(getOriginalModel());
		}
		return defaultImplementationType;
	}
	
	private String getDefaultInterfaceType() {
		if (StringUtils.isBlank(defaultInterfaceType)) {
			defaultInterfaceType = CollectionTypeUtils.getDefaultInterfaceType(getOriginalModel());
		}
		return defaultInterfaceType;
	}
	
	public EditingDomain getEditingDomain() {
		return editingDomain;
	}

	public void setEditingDomain(EditingDomain editingDomain) {
		this.editingDomain = editingDomain;
	}
	
	protected Button getSetButton() {
		return setButton;
	}

	protected Button getListButton() {
		return listButton;
	}

	protected Button getSortedSetButton() {
		return sortedSetButton;
	}

	protected Button getOrderedSetButton() {
		return orderedSetButton;
	}

	protected Button getArrayButton() {
		return arrayButton;
	}

	protected Button getCustomCollectionButton() {
		return customCollectionButton;
	}
	
	protected T getWorkingModel() {
		return workingModel;
	}

	protected void setWorkingModel(T model) {
		this.workingModel = model;
	}
	
	protected T getOriginalModel() {
		return originalModel;
	}

	protected void setOriginalModel(T model) {
		this.originalModel = model;
	}
	
	public IValidationCallback getValidationCallback() {
		return validationCallback;
	}

	public void setValidationCallback(IValidationCallback validationCallback) {
		this.validationCallback = validationCallback;
	}
	
	protected String getImplementationTypeText() {
		return this.implementationTypeText.getText();
	}
	
	protected String getInterfaceTypeText() {
		return this.interfaceTypeText.getText();
	}
	
	/**
	 * Create the contents of the composite
	 * 
	 * @param container
	 */
	protected void initContents(Composite container) {
		// The one-column grid is set on this composite, but both groups below are created on
		// container, which is the constructor's parent, so they are siblings of this composite.
		GridLayout mainLayout = new GridLayout(1, false);
		setLayout(mainLayout);
		
		{
			Composite radioButtonComposite = new Composite(container, SWT.NONE);
			RowLayout rowLayout = new RowLayout();
			radioButtonComposite.setLayout(rowLayout);
			// Spacing is read when the layout runs, so setting it after setLayout still takes
			// effect.
			rowLayout.spacing = 10;
			
			if (showDefaultButton) {
				defaultButton = new Button(radioButtonComposite, SWT.RADIO);
				defaultButton.setText(Messages.CollectionTypeComposite_defaultLabel);
				
				// Each radio button gets a listener bound to its CollectionType; a click passes
				// that value to setSelectedCollectionType.
				defaultButton.addSelectionListener(new CollectionTypeSelectionListener(CollectionType.DEFAULT));
			}
			
			orderedSetButton = new Button(radioButtonComposite, SWT.RADIO);
			orderedSetButton.setText(Messages.CollectionTypeComposite_orderedSetLabel);
			
			orderedSetButton.addSelectionListener(new CollectionTypeSelectionListener(CollectionType.ORDEREDSET));
			
			arrayButton = new Button(radioButtonComposite, SWT.RADIO);
			arrayButton.setText(Messages.CollectionTypeComposite_ARRAY);
			
			arrayButton.addSelectionListener(new CollectionTypeSelectionListener(CollectionType.ARRAY));

			listButton = new Button(radioButtonComposite, SWT.RADIO);
			listButton.setText(Messages.CollectionTypeComposite_listLabel);

			listButton.addSelectionListener(new CollectionTypeSelectionListener(CollectionType.LIST));

			setButton = new Button(radioButtonComposite, SWT.RADIO);
			setButton.setText(Messages.CollectionTypeComposite_setLabel);
			
			setButton.addSelectionListener(new CollectionTypeSelectionListener(CollectionType.SET));
			
			sortedSetButton = new Button(radioButtonComposite, SWT.RADIO);
			sortedSetButton.setText(Messages.CollectionTypeComposite_sortedSetLabel);
			
			sortedSetButton.addSelectionListener(new CollectionTypeSelectionListener(CollectionType.SORTEDSET));
			
			customCollectionButton = new Button(radioButtonComposite, SWT.RADIO);
			customCollectionButton.setText(Messages.CollectionTypeComposite_customLabel);

			// A null type marks the custom choice, meaning the user enters the types.
			customCollectionButton.addSelectionListener(new CollectionTypeSelectionListener(null));			
		}
		
		{
			Composite customComposite = new Composite(container, SWT.NONE);
			// Three columns: label, text field and Select button, with one row for the interface
			// and one for the implementation.
			GridLayout gridLayout = new GridLayout(3, false);
			customComposite.setLayout(gridLayout);
			customComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			
			interfaceTypeLabel = new Label(customComposite, SWT.WRAP);
			interfaceTypeLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
			interfaceTypeLabel.setText(Messages.CollectionTypeComposite_interfaceTypeLabel);
			
			interfaceTypeText = new Text(customComposite, SWT.BORDER);
			interfaceTypeText.setLayoutData(new GridData(GridData.FILL_BOTH));
			interfaceTypeText.addFocusListener(new ClassNameFocusListener());
			
			interfaceTypeButton = new Button(customComposite, SWT.PUSH);
			interfaceTypeButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
			interfaceTypeButton.setText(Messages.CollectionTypeComposite_selectLabel);
			
			// The interface row searches only interfaces; the implementation row searches only
			// classes.
			interfaceTypeButton.addSelectionListener(new SelectClassListener(interfaceTypeText, IJavaElementSearchConstants.CONSIDER_INTERFACES));
			
			implementationTypeLabel = new Label(customComposite, SWT.WRAP);
			implementationTypeLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
			implementationTypeLabel.setText(Messages.CollectionTypeComposite_implementationTypeLabel);
			
			implementationTypeText = new Text(customComposite, SWT.BORDER);
			implementationTypeText.setLayoutData(new GridData(GridData.FILL_BOTH));
			implementationTypeText.addFocusListener(new ClassNameFocusListener());
			
			implementationTypeButton = new Button(customComposite, SWT.PUSH);
			implementationTypeButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
			implementationTypeButton.setText(Messages.CollectionTypeComposite_selectLabel);
			
			implementationTypeButton.addSelectionListener(new SelectClassListener(implementationTypeText, IJavaElementSearchConstants.CONSIDER_CLASSES));
		}
	
	}
		
	/**
	 * Set up the collection type based on the button selection
	 * 
	 * @param type
	 */
	private void setSelectedCollectionType(CollectionType type) {
		// Fills both fields with the pair for the chosen type, then writes them to the model. For
		// example, LIST gives java.util.List and java.util.ArrayList and disables the fields. A
		// null type keeps the current text, enables the fields and validates them.
		String implementationType = null;
		String interfaceType = null;
		
		if (type != null) {
			switch (type) {
			case DEFAULT:
				implementationType = getDefaultImplementationType();
				interfaceType = getDefaultInterfaceType();
				break;
			case LIST:
				implementationType = "java.util.ArrayList"; //$NON-NLS-1$
				interfaceType = "java.util.List"; //$NON-NLS-1$
				break;
			case SORTEDSET:
				implementationType = "java.util.TreeSet"; //$NON-NLS-1$
				interfaceType = "java.util.SortedSet"; //$NON-NLS-1$
				break;
			case SET:
				implementationType = "java.util.HashSet"; //$NON-NLS-1$
				interfaceType = "java.util.Set"; //$NON-NLS-1$
				break;
			case ARRAY:
				// An array has no collection classes, as populateComposite shows it.
				implementationType = ""; //$NON-NLS-1$
				interfaceType = ""; //$NON-NLS-1$
				break;
			// The default branch supplies the ordered-set pair, java.util.Set with
			// java.util.LinkedHashSet.
			default:
				// Ordered set
				implementationType = "java.util.LinkedHashSet"; //$NON-NLS-1$
				interfaceType = "java.util.Set"; //$NON-NLS-1$
				break;
			}
			
			// For all predefined types, disable the implementation and interface type fields.
			this.implementationTypeText.setText(implementationType);
			this.interfaceTypeText.setText(interfaceType);
			
			// Predefined pairs always count as valid; validate reports that to the callback.
			setTextEnabled(false);
			validate();
		}
		else {
			
			// This is a custom value.  It's up to the user to enter all the information
			// Enable the text fields so they can enter whatever they want.
			setTextEnabled(true);
			// The callback learns straight away whether the text already in the fields is
			// acceptable as a custom pair.
			validate();
		}
		
		// Both branches reach this point, so choosing custom writes whatever the fields currently
		// hold.
		if (updateImmediately) {
			populateModel();
		}
	}
	
	/**
	 * Return the collection type
	 * 
	 * @return value of the collection type. Returns null if the collection type is set to
	 * custom.
	 */
	protected CollectionType getCollectionType() {
		
		// Derives the radio choice from the raw types stored in the generation model. An element
		// without one is shown as an ordered set, so a null result here means a generation model
		// exists.
		CollectionPropertyGenerationModel genModel = getGenModel();
		CollectionType collectionType = null;

		if (genModel != null) {
			collectionType = getCollectionType(genModel.getInterfaceRawType(), genModel.getImplementationRawType());
		}
		else {
			collectionType = CollectionType.ORDEREDSET;
		}
		
		return collectionType;
	}
	
	/**
	 * Return the collection type given the implementation and interface types
	 * 
	 * @return value of the collection type. Returns null if the collection type is custom.
	 */
	protected CollectionType getCollectionType(String interfaceType, String implementationType) {
		// Both names must be non-blank and match a known pair exactly. Anything else, such as
		// java.util.Set with java.util.TreeSet, gives null, which is the custom choice.
		CollectionType collectionType = null;
		
		if (StringUtils.isNotBlank(interfaceType) && StringUtils.isNotBlank(implementationType)) {
			
			// DEFAULT is tested first, so a default pair equal to a fixed pair such as
			// List/ArrayList selects the default button. It is returned only when that button
			// exists, which keeps defaultButton non-null in populateComposite.
			if (showDefaultButton && interfaceType.equals(getDefaultInterfaceType()) && implementationType.equals(getDefaultImplementationType())) {
				collectionType = CollectionType.DEFAULT;
			}
			else if (interfaceType.equals("java.util.List") && implementationType.equals("java.util.ArrayList")) { //$NON-NLS-1$ //$NON-NLS-2$
				collectionType = CollectionType.LIST;
			}
			else if (interfaceType.equals("java.util.Set") && implementationType.equals("java.util.HashSet")) { //$NON-NLS-1$ //$NON-NLS-2$
				collectionType = CollectionType.SET;
			}
			else if (interfaceType.equals("java.util.SortedSet") && implementationType.equals("java.util.TreeSet")) { //$NON-NLS-1$ //$NON-NLS-2$
				collectionType = CollectionType.SORTEDSET;
			}
			else if (interfaceType.equals("java.util.Set") && implementationType.equals("java.util.LinkedHashSet")) { //$NON-NLS-1$ //$NON-NLS-2$
				collectionType = CollectionType.ORDEREDSET;
			}
		}
		
		return collectionType;
	}
	
	protected CollectionPropertyGenerationModel getGenModel() {
		
		// Reads the generation model attached to the working model, so setModel must have been
		// called first.
		return getWorkingModel().getExtrinsic(CollectionPropertyGenerationModel.class);
	}

	protected void populateComposite() {
		CollectionType type = getCollectionType();
		
		// Fields start disabled and are enabled again only in the custom case.
		setTextEnabled(false);
		if (defaultButton != null) {
			defaultButton.setSelection(false);
		}
		setButton.setSelection(false);
		listButton.setSelection(false);
		sortedSetButton.setSelection(false);
		orderedSetButton.setSelection(false);
		arrayButton.setSelection(false);
		customCollectionButton.setSelection(false);
		
		// A null type arises only when a generation model exists, so getGenModel is non-null in
		// this branch.
		if (type == null) {		
			// Show the custom values
			this.implementationTypeText.setText(getGenModel().getImplementationRawType());
			this.interfaceTypeText.setText(getGenModel().getInterfaceRawType());
			this.customCollectionButton.setSelection(true);
			
			setTextEnabled(true);
			validate();
		}
		else {
			// The text values here must stay in step with setSelectedCollectionType and
			// getCollectionType(String, String), or a stored pair will load as custom.
			switch (type) {
			case ARRAY:
				this.implementationTypeText.setText(""); //$NON-NLS-1$
				this.interfaceTypeText.setText(""); //$NON-NLS-1$
				this.arrayButton.setSelection(true);
				break;
				
			case LIST:
				this.implementationTypeText.setText("java.util.ArrayList"); //$NON-NLS-1$
				this.interfaceTypeText.setText("java.util.List"); //$NON-NLS-1$
				this.listButton.setSelection(true);
				break;
				
			case ORDEREDSET:
				this.implementationTypeText.setText("java.util.LinkedHashSet"); //$NON-NLS-1$
				this.interfaceTypeText.setText("java.util.Set"); //$NON-NLS-1$
				this.orderedSetButton.setSelection(true);
				break;
				
			case SET:
				this.implementationTypeText.setText("java.util.HashSet"); //$NON-NLS-1$
				this.interfaceTypeText.setText("java.util.Set"); //$NON-NLS-1$
				this.setButton.setSelection(true);
				break;
		
			case SORTEDSET:
				this.implementationTypeText.setText("java.util.TreeSet"); //$NON-NLS-1$
				this.interfaceTypeText.setText("java.util.SortedSet"); //$NON-NLS-1$
				this.sortedSetButton.setSelection(true);			
				break;
				
			case DEFAULT:
				this.implementationTypeText.setText(getDefaultImplementationType());
				this.interfaceTypeText.setText(getDefaultInterfaceType());
				this.defaultButton.setSelection(true);
				break;
				
			}
		}
	}
	
	/**
	 * The Select buttons follow their text fields, so the type dialog is reachable only while the
	 * fields are editable.
	 */
	protected void setTextEnabled(boolean enabled) {
		this.implementationTypeText.setEnabled(enabled);
		this.implementationTypeButton.setEnabled(enabled);
		this.interfaceTypeText.setEnabled(enabled);
		this.interfaceTypeButton.setEnabled(enabled);
	}
	
	protected void validate() {
		// Any non-custom choice counts as valid.
		boolean valid = true;
		
		if (validationCallback == null) {
			return;
		}
		
		if (customCollectionButton.getSelection()) {
			// Checks the entered pair against the original model.
			IStatus status = CollectionTypeUtils.validateCustomCollectionType(getOriginalModel(), implementationTypeText.getText(), interfaceTypeText.getText());
			
			if (!status.isOK()) {
				valid = false;
				
				// A status that carries an exception is also logged; a plain error status only
				// marks the result invalid.
				if (status.getException() != null) {
					ZenlevikCorePlugin.getPlugin().logError(Messages.CollectionTypeComposite_invalidInterfaceAndImplementation, status.getException());
				}
			}
		}
		
		validationCallback.validationComplete(valid);
	}
	
	protected void populateModel() {
		// With an editing domain the change goes through that domain; otherwise the working model
		// is set directly.
		if (editingDomain != null) {
			CollectionTypeUtils.setCustomCollectionType(getWorkingModel(), implementationTypeText.getText(), interfaceTypeText.getText(), editingDomain);
		}
		else {
			CollectionTypeUtils.setCustomCollectionType(getWorkingModel(), implementationTypeText.getText(), interfaceTypeText.getText());
		}
	}
	
	/**
	 * Told after each validation whether the current interface and implementation pair is
	 * acceptable.
	 */
	public interface IValidationCallback {
		public void validationComplete(boolean valid);
	}
	
	/**
	 * Shared by both type text fields: losing focus writes to the model when updateImmediately is
	 * set, and always validates again.
	 */
	private class ClassNameFocusListener implements FocusListener {

		@Override
		public void focusGained(FocusEvent e) {
		}

		@Override
		public void focusLost(FocusEvent e) {
			if (updateImmediately) {
				populateModel();
			}
			
			validate();
		}
		
	}
	
	/**
	 * Bound to one radio button. A default selection is handled the same way as a normal click.
	 */
	private class CollectionTypeSelectionListener implements SelectionListener {
		
		private CollectionType collectionType;
		
		public CollectionTypeSelectionListener(CollectionType collectionType) {
			this.collectionType = collectionType;
		}

		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);
		}

		@Override
		public void widgetSelected(SelectionEvent e) {
			
			setSelectedCollectionType(collectionType);
			
		}
	}
	
	/**
	 * Listener for when user clicks the "Select" button next to the interface or implementation type
	 * 
	 *
	 */
	private class SelectClassListener extends SelectionAdapter {

		/**
		 * searchStyle is the IJavaElementSearchConstants value passed to the dialog; text is the
		 * field that receives the chosen type.
		 */
		private int searchStyle;
		private Text text;
		
		/**
		 * Constructor
		 * @param searchStyle the IJavaElementSearchConstants search style
		 */
		public SelectClassListener(Text text, int searchStyle) {
			this.text = text;
			this.searchStyle = searchStyle;
		}

		@Override
		public void widgetSelected(SelectionEvent e) {
			try {
				// Opens the JDT type dialog on this composite's shell, limited to the original model's
				// search scope, with single selection and an empty initial filter.
				SelectionDialog selectionDialog = JavaUI.createTypeDialog(getShell(), PlatformUI.getWorkbench().getProgressService(),
						GenerationSpecificationUtils.getSearchScope(getOriginalModel()), searchStyle, false, "", null); //$NON-NLS-1$
				
				selectionDialog.setTitle(Messages.CollectionTypeComposite_selectClassDialogTitle);
				selectionDialog.setMessage(Messages.CollectionTypeComposite_selectTypeLabel);
				
				if (selectionDialog.open() == SelectionDialog.OK) {
					// Multiple selection is off, so the first result is the chosen type.
					IType selection = (IType)selectionDialog.getResult()[0];
					
					text.setText(selection.getFullyQualifiedName());

					if (updateImmediately) {
						populateModel();
					}
					
					validate();
				}				
			}
			catch (Exception x) {
				// Any failure while creating or running the dialog is rethrown as an unchecked
				// exception with a message.
				throw new RuntimeException(Messages.CollectionTypeComposite_typeDialogCreationError, x);
			}

		}
		
	}
}
