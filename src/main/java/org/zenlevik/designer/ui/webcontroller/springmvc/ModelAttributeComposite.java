package org.zenlevik.designer.ui.webcontroller.springmvc;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.zenlevik.core.model.web.ModelAttribute;
import org.zenlevik.ui.controls.EMFDataBindingComposite;
import org.zenlevik.ui.util.EclipseUIUtils;

/**
 * Form section for the modelAttribute information
 */
class ModelAttributeComposite extends EMFDataBindingComposite {

	/**
	 * Interface to allow external configuration of the annotation 
	 */
	public interface ModelAttributeProvider {
		void turnOnModelAttribute();
		void turnOffModelAttribute();
	}
	
	private Text names;
	private ModelAttributeProvider provider;
	private FormToolkit toolkit;
	private Button isModelAttribute;

	/**
	 * Standard constructor.
	 * 
	 * @param parent
	 * @param style
	 * @param toolkit
	 * @param provider
	 */
	public ModelAttributeComposite(
			Composite parent,
			int style,
			FormToolkit toolkit,
			ModelAttributeProvider provider) {
		super(parent, style, false); 
		
		this.toolkit = toolkit; 
		this.provider = provider;
		initContents();
	}

	/* (non-Javadoc)
	 * @see org.zenlevik.ui.controls.EMFDataBindingComposite#initContents()
	 */
	protected void initContents() {
		GridLayout mainLayout = new GridLayout(3, false);
		
		setLayout(mainLayout);

		isModelAttribute = toolkit.createButton(
				this,
				Messages.ModelAttributeComposite_nameInstructions0,
				SWT.CHECK);
		isModelAttribute.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 3, 1));
		// Checking the box asks the provider to create the attribute, and unchecking it asks for
		// removal.
		isModelAttribute.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				if (isModelAttribute.getSelection()) {
					provider.turnOnModelAttribute();
				} else {
					provider.turnOffModelAttribute();
				}
			}
			
		});

		// Full width text field for the names value
		Label nl = toolkit.createLabel(this, Messages.ModelAttributeComposite_nameInstructions1);
		nl.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 1, 1));
		names = toolkit.createText(this, null);
		names.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		
		// A blank label fills the first column so the directions line up under the text field.
		Label temp = toolkit.createLabel(this, "     "); //$NON-NLS-1$
		temp.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 1, 1));

		// Directions
		Label text = toolkit.createLabel(this, Messages.ModelAttributeComposite_nameInstructions3);
		text.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false, 2, 1));

	}

	/**
	 * This is overridden to allow a null model and then it wipes all the
	 * existing children. <br>
	 * This allows people to simply turn off the embedded children by setting
	 * the model null
	 * 
	 * @see org.zenlevik.ui.controls.EMFDataBindingComposite#setModel(org.eclipse.emf.ecore.EObject)
	 */
	public void setModel(EObject model) {
		super.setModel(model);

		// Turn off all the bindings and controls if null
		disposeBindings();
		bindFields();
		// The checkbox stays enabled while the model is null so the attribute can be turned back
		// on.
		setAllEnabled(model != null, new Control[]{isModelAttribute});

		// If turned off, clear all the children
		if (model == null) {
			EclipseUIUtils.clearAllChildren(this);
		}
	}

	/**
	 * Binds the fields.
	 */
	protected void bindFields() {
		// The checked state shows only whether a ModelAttribute model is present.
		isModelAttribute.setSelection(getModel() != null);
		if (getModel() != null) {
			// 2 is the feature id of the names attribute
			bindTextControlToModel(this.names, 2);
		}
	}

	/**
	 * Returns the current modelAttribute model. <br>
	 * {@inheritDoc}
	 */
	public ModelAttribute getModel() {
		return (ModelAttribute) super.getModel();
	}
	
}
