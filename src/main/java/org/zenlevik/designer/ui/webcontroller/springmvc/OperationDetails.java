package org.zenlevik.designer.ui.webcontroller.springmvc;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.context.IZenlevikElementProvider;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.service.Operation;
import org.zenlevik.core.model.variable.VariableDeclaration;
import org.zenlevik.core.model.web.ActionMapping;
import org.zenlevik.core.model.web.InitBinder;
import org.zenlevik.core.model.web.WebController;
import org.zenlevik.ui.controls.EMFDataBindingComposite;

/**
 * Operations Details
 * 
 */
public class OperationDetails extends EMFDataBindingComposite implements
		ModelAttributeComposite.ModelAttributeProvider, RequestMappingComposite.RequestMappingProvider,
		InitBinderComposite.InitBinderProvider, IZenlevikElementProvider {

	private FormToolkit toolkit;

	private RequestMappingComposite rmComposite;

	private InitBinderComposite ibComposite;

	private ModelAttributeComposite maComposite;

	private SpringMVCUtils utils;


	/**
	 * Set when a variable is selected in the tree; its containing operation is what gets shown.
	 */
	private VariableDeclaration selectedVariable;

	/**
	 * Constructor
	 * 
	 * @param parent
	 * @param style
	 * @param toolkit
	 */
	public OperationDetails(Composite parent, int style, FormToolkit toolkit) {
		super(parent, style, false);
		this.toolkit = toolkit;
		initContents();
	}

	/**
	 * Initialize the list and detail panes.
	 */
	public void initContents() {

		// setup the layout
		GridLayout mainLayout = new GridLayout();
		mainLayout.verticalSpacing = 10;
		setLayout(mainLayout);

		// add the request mapping data
		// The composite has RequestMapping model, which links back to operation
		rmComposite = new RequestMappingComposite(this, SWT.NONE, toolkit,
				this, true);
		rmComposite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true,
				false, 2, 1));
		
		// add the model attribute data
		maComposite = new ModelAttributeComposite(this, SWT.NONE, toolkit,
				this);
		maComposite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true,
				false, 2, 1));

		// add the init binder root
		ibComposite = new InitBinderComposite(this, SWT.NONE, toolkit, this);
		ibComposite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true,
				false, 2, 1));

	}

	/**
	 * Initialize the composite with an editing domain. <br>
	 * This is overridden to ensure the children composites are initialized with
	 * the editing domain. <br>
	 * {@inheritDoc}
	 * 
	 * @see org.zenlevik.ui.controls.EMFDataBindingComposite#init(org.eclipse.emf.edit.domain.EditingDomain)
	 */
	public void init(EditingDomain anEditingDomain) {
		super.init(anEditingDomain);

		utils = new SpringMVCUtils(anEditingDomain);

		// All of these are tied back to the operation, so we just need to reset each of the composites when operation changes
		
		rmComposite.init(anEditingDomain);

		maComposite.init(anEditingDomain);
		ibComposite.init(anEditingDomain);
	}

	/**
	 * Update the pane and list with a new model. <br>
	 * This is overridden so the list contents are updated when the model
	 * changes. <br>
	 * {@inheritDoc}
	 * 
	 * @see org.zenlevik.ui.controls.EMFDataBindingComposite#setModel(org.eclipse.emf.ecore.EObject)
	 */
	public void setModel(EObject model) {
		// A selected variable is replaced by its container, so the operation is displayed rather
		// than the parameter.
		if (model instanceof VariableDeclaration) {
			// Remember the selected parameter and show its operation
			selectedVariable = (VariableDeclaration) model;
			model = model.eContainer();
		}

		super.setModel(model);
		// Get the models
		try {
			// The mapping is fetched and its inputs made before any child receives a model, so
			// each child sees a complete model.
			ActionMapping mapping = utils.getRequestMapping(this.getOperation());
			utils.makeRequestMappingInputs(mapping);
			rmComposite.setModel(mapping);
			
			// Set the detail composite models
			maComposite.setModel(utils.getModelAttribute(this
					.getOperation()));
			ibComposite.setModel(utils.getInitBinder(this.getOperation()));

		} catch (PersistenceException e) {
			// The children are cleared so none keeps showing a previous operation's model.
			e.printStackTrace();
			rmComposite.setModel(null);
			maComposite.setModel(null);
			ibComposite.setModel(null);
		}
	}

	/*
	 * @see org.zenlevik.core.model.context.IZenlevikElementProvider#getElement()
	 */
	public IZenlevikElement getElement() {
		return getOperation();
	}
	
	/**
	 * @return the current model as an operation
	 */
	public Operation getOperation() {
		return (Operation) getModel();
	}

	/**
	 * @return the web controller of the current model
	 */
	protected WebController getController() {
		return SpringMVCUtils.getController(getModel());
	}

	/**
	 * 
	 * @see org.zenlevik.designer.ui.webcontroller.springmvc.RequestMappingComposite.RequestMappingProvider#turnOffRequestMapping()
	 */
	public void turnOffRequestMapping() {
		try {
			utils.removeOperationReferences(getOperation());
			resetModel();
		} catch (PersistenceException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @see org.zenlevik.designer.ui.webcontroller.springmvc.RequestMappingComposite.RequestMappingProvider#turnOnRequestMapping()
	 */
	public void turnOnRequestMapping() {
		ActionMapping mapping = null;
		try {
			// Existing references are removed first, so turning this on clears any model attribute
			// or init binder on the operation.
			utils.removeOperationReferences(getOperation());
			mapping = utils.getRequestMapping(getOperation());
			if (mapping == null) {
				// A new mapping is created only if none remains after the removal.
				mapping = utils.makeRequestMapping(getOperation());
			}
			utils.makeRequestMappingInputs(mapping);
			resetModel();
		} catch (PersistenceException e) {
			e.printStackTrace();
			resetModel();
		}
	}

	/*
	 * @see org.zenlevik.designer.ui.webcontroller.springmvc.InitBinderComposite.InitBinderProvider#turnOffInitBinder()
	 */
	public void turnOffInitBinder() {
		try {
			utils.removeOperationReferences(getOperation());
			resetModel();
		} catch (PersistenceException e) {
			e.printStackTrace();
		}
	}

	/*
	 * @see org.zenlevik.designer.ui.webcontroller.springmvc.InitBinderComposite.InitBinderProvider#turnOnInitBinder()
	 */
	public void turnOnInitBinder() {
		InitBinder binder = null;
		try {
			// Same clear-then-create order as for request mapping, so only one kind of annotation
			// stays on the operation.
			utils.removeOperationReferences(getOperation());
			binder = utils.getInitBinder(getOperation());
			if (binder == null) binder = utils.makeInitBinder(getOperation());
			resetModel();
		} catch (PersistenceException e) {
			e.printStackTrace();
			resetModel();
		}
	}
	
	/*
	 * @see org.zenlevik.designer.ui.webcontroller.springmvc.ModelAttributeComposite.ModelAttributeProvider#turnOffModelAttribute()
	 */
	public void turnOffModelAttribute() {
		try {
			utils.removeOperationReferences(getOperation());
			resetModel();
		} catch (PersistenceException e) {
			e.printStackTrace();
		}
	}

	/*
	 * @see org.zenlevik.designer.ui.webcontroller.springmvc.ModelAttributeComposite.ModelAttributeProvider#turnOnModelAttribute()
	 */
	public void turnOnModelAttribute() {
		try {
			// Turning this on clears every other operation reference, including a request mapping.
			utils.removeOperationReferences(getOperation());
			utils.makeModelAttribute(getOperation());
			resetModel();
		} catch (PersistenceException e) {
			e.printStackTrace();
			resetModel();
		}
	}

	/**
	 * Resets the model to force a refresh of the child composites.
	 */
	protected void resetModel() {
		// Calling setModel again refetches all three child models from the operation.
		setModel(getModel());
	}

}
