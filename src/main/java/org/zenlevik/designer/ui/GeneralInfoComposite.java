/*
 * Two-column form body that shows a Core object's read-only name, a link to its generated files
 * and an editable description. The constructor builds the widgets through initContents. Each
 * setModel call drops the previous bindings and binds the name and description fields to the new
 * model, so one composite can be reused for another object. The description's size hints start at
 * 1 and callers may override them. Focus goes to the description first.
 */
package org.zenlevik.designer.ui;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.zenlevik.designer.ui.generatedartifacts.GeneratedArtifactsLink;
import org.zenlevik.eclipse.emf.ModelProvider;
import org.zenlevik.ui.SWTResourceManager;
import org.zenlevik.ui.WidgetIdentifier;
import org.zenlevik.ui.controls.EMFDataBindingComposite;

public class GeneralInfoComposite extends EMFDataBindingComposite implements ModelProvider {
	
	/** Constant for the name field's widget ID. */
	private static final String NAME_WIDGET_ID = "NameField"; //$NON-NLS-1$
	
	/** Constant for the description field's widget ID. */
	private static final String DESCRIPTION_WIDGET_ID = "DescriptionField"; //$NON-NLS-1$

	/** The text control for the Core's name. */
	private Text nameField;
	
	/** The text control for the Core's description. */
	private Text descriptionField;
	
	/** Grid data that can be used for interactively setting the description field's height and width. */
	private GridData descriptionFieldLayoutSpec;
	
	/** Link for launching the Generated Files dialog. */
	private GeneratedArtifactsLink generatedFilesLink;
	
	/**
	 * Creates a new no name composite.
	 * 
	 * @param parent
	 *            The parent container.
	 * @param style
	 *            The style for the control.
	 */
	public GeneralInfoComposite(Composite parent, int style) {
		// initContents runs right after the base constructor, so the fields exist before any size
		// setter, adaptWith or setModel call reaches them.
		super(parent, style, false);
		initContents();
	}
    /**
     * Sets the editor's description field's height property. 
     * Provided so that the size is set when the containing section is collapsed 
     * and expanded. 
     * @param heightHint height to set the description field.
     */
    public void setDescriptionFieldHeightHint(int heightHint) {
        // Only the GridData is changed, so the new hint takes effect the next time the parent lays
        // out.
        descriptionFieldLayoutSpec.heightHint = heightHint;
    }
    
    /**
     * Sets the editor's description field's width property. 
     * Provided for completeness, to complement the
     * {@link #setDescriptionFieldHeightHint(int)} method.
     * @param widthHint width to set the description field.
     */
    public void setDescriptionFieldWidthHint(int widthHint) {
        descriptionFieldLayoutSpec.widthHint = widthHint;
    }

	/**
	 * Initialize the contents.
	 */
	@Override
	protected void initContents() {
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		setLayout(gridLayout);

		// Name label and field
		Label nameLabel = new Label(this, SWT.RIGHT);
		nameLabel.setText(Messages.GeneralInfoComposite_nameLabel);

		nameField = new Text(this, SWT.NONE);
        nameField.setFont(SWTResourceManager.getSystemFontBold());
        // The name is shown bold and cannot be typed into, but initDataBinding still binds it so
        // that it displays the model's value.
        nameField.setEditable(false);
		GridData gd_nameField = new GridData(SWT.FILL, SWT.CENTER, true, false);
		nameField.setLayoutData(gd_nameField);

		// Link to Generated Artifacts dialog
		Label generatedFilesLabel = new Label(this, SWT.RIGHT);
		generatedFilesLabel.setText(Messages.GeneralInfoComposite_generatedFilesLinkLabel);

		generatedFilesLink = new GeneratedArtifactsLink(this, this, SWT.NONE, 300,
		    Messages.GeneralInfoComposite_generatedFilesViewLinkText);

		// Description label and field
		Label descriptionLabel = new Label(this, SWT.NONE);
		descriptionLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		descriptionLabel.setText(Messages.GeneralInfoComposite_descriptionLabel);

		descriptionField = new Text(this, SWT.MULTI | SWT.WRAP | SWT.BORDER | SWT.V_SCROLL);
		// The field fills both directions and grabs extra space, so it grows with the section;
		// hints of 1 keep its preferred size minimal, so long text wraps instead of widening the
		// form.
		descriptionFieldLayoutSpec = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1); 
		descriptionFieldLayoutSpec.widthHint = 1;
		descriptionFieldLayoutSpec.heightHint = 1;
		descriptionField.setLayoutData(descriptionFieldLayoutSpec);
		
		WidgetIdentifier.setID(nameField, NAME_WIDGET_ID);
		WidgetIdentifier.setID(descriptionField, DESCRIPTION_WIDGET_ID);	
	}

    /**
     * In addition to the base behavior, the generated files link's
     * adaptWith method is invoked.
     * 
     * {@inheritDoc}
     */
    @Override
    public void adaptWith(FormToolkit toolkit) {
    	super.adaptWith(toolkit);
    	generatedFilesLink.adaptWith(toolkit);
    }
    
    /**
     * In addition to the base behavior, the data bindings are initialized.
     */
    @Override
    public void setModel(EObject model) {
        super.setModel(model);
        // Bindings are rebuilt on every model change, so setModel(null) only removes the old
        // bindings.
        initDataBinding();
    }    

    /**
     * Initializes the data bindings.
     */
    protected void initDataBinding() {
        // Old bindings go first, so switching models never leaves the fields bound to the previous
        // object.
        disposeBindings();
        EObject model = getModel();
        if (model != null) {
            // Index 0 is bound to the name field and index 1 to the description field; while there
            // is no model, no binding is made.
            bindTextControlToModel(nameField, 0);
            bindTextControlToModel(descriptionField, 1);
        }        
    }
    
    @Override
    public boolean setFocus() {
        // The description is tried first because it is the editable field; only if it refuses
        // focus does the default handling run.
        if (descriptionField.setFocus()) {
            return true;
        }
        return super.setFocus();
    }
    
    /**
     * Add the given focus listener to the description field.
     * @param listener The listener to add.
     */
    public void addDescriptionFocusListener(FocusListener listener) {
        // Only the description reports focus changes here; the name field and the link do not.
        descriptionField.addFocusListener(listener);
    }
}
