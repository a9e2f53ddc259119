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
import org.zenlevik.core.model.web.InitBinder;
import org.zenlevik.ui.controls.EMFDataBindingComposite;
import org.zenlevik.ui.util.EclipseUIUtils;

/**
 * Form section for the initBinder information
 */
class InitBinderComposite extends EMFDataBindingComposite {

	/**
	 * Interface to allow external configuration of the annotation 
	 */
	public interface InitBinderProvider {
		void turnOnInitBinder();
		void turnOffInitBinder();
	}
	
	private Text names;
	private InitBinderProvider provider;
	private FormToolkit toolkit;
	private Button isInitBinder;

	/**
	 * Standard constructor.
	 * 
	 * @param parent
	 * @param style
	 * @param toolkit
	 * @param provider
	 */
	public InitBinderComposite(
			Composite parent,
			int style,
			FormToolkit toolkit,
			InitBinderProvider provider) {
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

		isInitBinder = toolkit.createButton(
				this,
				Messages.InitBinderComposite_initBinderCheckboxTitle,
				SWT.CHECK);
		isInitBinder.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 3, 1));
		// The checkbox is the only control that turns the binder on or off; the provider decides
		// what actually changes in the model.
		isInitBinder.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				if (isInitBinder.getSelection()) {
					provider.turnOnInitBinder();
				} else {
					provider.turnOffInitBinder();
				}
			}
			
		});

		// Full width text field for the names value
		Label nl = toolkit.createLabel(this, Messages.InitBinderComposite_NamesLabel);
		nl.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 1, 1));
		names = toolkit.createText(this, null);
		names.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		
		Label temp = toolkit.createLabel(this, Messages.InitBinderComposite_3);
		temp.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 1, 1));

		// Directions
		Label text = toolkit.createLabel(this, Messages.InitBinderComposite_Directions);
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
		// Null is passed through to the base class here; the comment above relies on it being
		// accepted.
		super.setModel(model);

		// Turn off all the bindings and controls if null
		disposeBindings();
		// Old bindings are disposed first so that repeated setModel calls never leave two bindings
		// on the names field.
		bindFields();
		// The checkbox is exempted so that the user can turn the binder back on while the model is
		// null.
		setAllEnabled(model != null, new Control[]{isInitBinder});

		// If turned off, clear all the children
		if (model == null) {
			EclipseUIUtils.clearAllChildren(this);
		}
	}

	/**
	 * Binds the fields.
	 */
	protected void bindFields() {
		// The checkbox mirrors whether a binder model is present, not a stored flag.
		isInitBinder.setSelection(getModel() != null);
		if (getModel() != null) {
			// 2 is the feature id of the names attribute
			bindTextControlToModel(this.names, 2);
		}
	}

	/**
	 * Returns the current initBinder model. <br>
	 * {@inheritDoc}
	 */
	public InitBinder getModel() {
		return (InitBinder) super.getModel();
	}
	
}
