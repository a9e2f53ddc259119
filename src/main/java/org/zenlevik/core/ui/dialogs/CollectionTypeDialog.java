/*
 * Edits the collection type of a Property in a dialog. createDialogArea builds a
 * PropertyCollectionTypeComposite and registers this dialog as its validation callback.
 * populateView hands the model to that composite, so it must run after createDialogArea. okPressed
 * copies the edited model back before the dialog closes, and each validation result turns the OK
 * button on or off.
 */
package org.zenlevik.core.ui.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.zenlevik.core.model.bean.Property;
import org.zenlevik.designer.ui.controls.CollectionTypeComposite;
import org.zenlevik.designer.ui.controls.PropertyCollectionTypeComposite;
import org.zenlevik.ui.dialogs.ModelDialog;

/**
 * Used when editing collection type of a property. 
 *
 */
public class CollectionTypeDialog extends ModelDialog<Property> implements CollectionTypeComposite.IValidationCallback
{
	public CollectionTypeDialog(Shell parentShell)
	{
		// Uses the default collection-type title from Messages.
		this(parentShell, Messages.CollectionTypeDialog_collectionTypeTitle);
	}
    
	/**
	 * 
	 * @param parentShell
	 * @param title
	 */
    public CollectionTypeDialog(Shell parentShell, String title)
    {
        super(parentShell, title);
    }
	
	private PropertyCollectionTypeComposite collectionTypeComposite;
    private Composite container;

    @Override
    protected Control createDialogArea(Composite parent) 
    {
    	// The container is kept in a field so populateView can lay it out again after the model is
    	// set.
    	container = (Composite) super.createDialogArea(parent);
    	final GridLayout mainLayout = new GridLayout(1, false);
        container.setLayout(mainLayout);
    	GridData mainLayoutData = new GridData(SWT.FILL, SWT.TOP, true, false);
        container.setLayoutData(mainLayoutData);
       
        collectionTypeComposite = new PropertyCollectionTypeComposite(container, SWT.NONE);
        // Registered before any model is set, so validation raised while populating already
        // reaches the OK button.
        collectionTypeComposite.setValidationCallback(this);
        GridData collectionTypeLayoutData = new GridData(SWT.FILL, SWT.TOP, true, false);
        collectionTypeLayoutData.heightHint = 0;
        collectionTypeLayoutData.grabExcessVerticalSpace = false;
        collectionTypeLayoutData.verticalIndent = 0;
        collectionTypeComposite.setLayoutData(collectionTypeLayoutData);
        return container;
    }
    
    @Override
    protected void populateView()
    {
		collectionTypeComposite.setModel(getModel());
		// The layout is redone before updateSize so the dialog is sized to the controls as filled
		// from the model.
		container.layout();
		updateSize();
    }
    
    @Override
    protected void okPressed() {
    	// update the model
    	setModel((Property) collectionTypeComposite.getModel());
        // The composite's model is stored first, because super.okPressed closes the dialog.
        super.okPressed();
    }

	@Override
	public void validationComplete(boolean valid){
		// toggle the OK button
		super.enableOKButton(valid);
	}
}
