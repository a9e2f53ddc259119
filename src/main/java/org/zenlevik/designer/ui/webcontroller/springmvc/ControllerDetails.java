package org.zenlevik.designer.ui.webcontroller.springmvc;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.context.IZenlevikElementProvider;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.web.WebController;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.forms.IActivityLinkProvider;
import org.zenlevik.eclipse.util.ModelExtensionManager;
import org.zenlevik.ui.controls.EMFDataBindingComposite;

/**
 * Controllers Details
 * 
 */
public class ControllerDetails extends EMFDataBindingComposite implements
		IZenlevikElementProvider, RequestMappingComposite.RequestMappingProvider {

	private FormToolkit toolkit;

	private RequestMappingComposite rmComposite;

	private SpringMVCUtils utils;

	private RequestMappingsTable mappingList;

	/**
	 * Constructor
	 * 
	 * @param parent
	 * @param style
	 * @param toolkit
	 */
	public ControllerDetails(Composite parent, int style, FormToolkit toolkit) {
		super(parent, style, false);
		this.toolkit = toolkit;
		initContents();
	}

	/**
	 * @return the activity link provider contributed for the request mapping
	 *         section, or null if there is none
	 */
	protected IActivityLinkProvider getLinkProvider() {
		IExtension[] extensions = ModelExtensionManager
				.getExtensionDefinitions("org.zenlevik.ui.activity.link.IActivityLinkProvider"); //$NON-NLS-1$
		// A null extension list is treated the same as having no matching contribution.
		if (extensions != null) {
			for (IExtension extension : extensions) {
				// Ensure that extensions are only executed from available bundles
				if (ModelExtensionManager.canBundleLoad(extension.getContributor().getName())) {
					// Check the sectionID attribute of the top level extension
					String sectionId = ModelExtensionManager.getTopLevelAttribute(
							extension, "sectionID"); //$NON-NLS-1$
					// Only the first loadable extension whose sectionID names the request mapping
					// composite is used; any later match is ignored.
					if (StringUtils
							.equals(
									sectionId,
									"org.zenlevik.designer.ui.webcontroller.springmvc.RequestMappingComposite")) { //$NON-NLS-1$
						try {
							IActivityLinkProvider activityLinkContributor = (IActivityLinkProvider) ModelExtensionManager
									.getExecutableExtension(extension);
							return activityLinkContributor;
						} catch (CoreException ce) {
							// A contributor that fails to instantiate is logged and skipped, so
							// the loop moves on to the next candidate.
							ZenlevikCoreUIPlugin
									.getDefault()
									.logError(
											"Could not load model extension form page " //$NON-NLS-1$
													+ extension.toString(), ce);
						}
					}
				}
			}
		}
		// Null means the mappings table is built without a link provider.
		return null;
	}

	/**
	 * Initialize the list and detail panes.
	 */
	public void initContents() {

		// setup the layout
		GridLayout mainLayout = new GridLayout();
		mainLayout.verticalSpacing = 10;
		setLayout(mainLayout);

		// add the controller info
		rmComposite = new RequestMappingComposite(this, SWT.NONE, toolkit,
				this, false);
		// The horizontal span of 2 is wider than the single column of this layout.
		rmComposite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true,
				false, 2, 1));

		// add the mappings list
		Section mappingsSection = toolkit
				.createSection(this, Section.TITLE_BAR | Section.DESCRIPTION
						| Section.EXPANDED | Section.TWISTIE);
		mappingsSection
				.setText("Operation Request Mappings"); //$NON-NLS-1$
		mappingsSection
				.setDescription("Configure operation request mappings by selecting operations in the tree.\nUse this list to review and launch request mapping URLs.\n"); //$NON-NLS-1$

		// The table must be created with the section as its parent before setClient can attach it.
		this.mappingList = new RequestMappingsTable(mappingsSection, SWT.NONE,
				toolkit, getLinkProvider());

		// A fixed preferred size of 400 by 360 pixels keeps the table from sizing to its contents.
		mappingsSection.setLayoutData(new GridData(400, 360));
		mappingsSection.setClient(mappingList);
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

		// The utils are created only in init, so the turn on and turn off callbacks must not run
		// before init.
		utils = new SpringMVCUtils(anEditingDomain);

		rmComposite.init(anEditingDomain);
		this.mappingList.init(anEditingDomain);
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
		// The base class must store the model first, because getController reads it back through
		// getModel.
		super.setModel(model);

		// Get the request mapping composite model
		rmComposite.setModel(getController().getControllerRequestMapping());

		// And set the mappings table model
		mappingList.setModel(this.getController());
	}

	/**
	 * @return the web controller of the current model
	 */
	protected WebController getController() {
		return SpringMVCUtils.getController(getModel());
	}

	/**
	 * Set focus to the controller request mapping section
	 * 
	 * @see org.zenlevik.designer.ui.webcontroller.springmvc.RequestMappingComposite#setFocus()
	 */
	public boolean setFocus() {
		return rmComposite.setFocus();
	}

	/*
	 * @see
	 * org.zenlevik.core.model.context.IZenlevikElementProvider#getElement()
	 */
	public IZenlevikElement getElement() {
		return getController();
	}

	/* (non-Javadoc)
	 * @see org.zenlevik.designer.ui.webcontroller.springmvc.RequestMappingComposite.RequestMappingProvider#turnOffRequestMapping()
	 */
	public void turnOffRequestMapping() {
		// The controller reference is removed before the refresh so the composites are rebuilt
		// from the changed model.
		utils.removeControllerReference(getController());
			
		resetModel();
	}
		
	/* (non-Javadoc)
	 * @see org.zenlevik.designer.ui.webcontroller.springmvc.RequestMappingComposite.RequestMappingProvider#turnOnRequestMapping()
	 */
	public void turnOnRequestMapping() {
		// An existing mapping is kept as is; a new one is made only when none exists.
		if (getController().getControllerRequestMapping() == null) {
			try {
				utils.makeRequestMapping(getController());
			} catch (PersistenceException e) {
				// A failed creation is only printed, and the model is still reset below.
				e.printStackTrace();
			}
		}
		
		resetModel();
	}

	/**
	 * Resets the model to force a refresh of the child composites.
	 */
	protected void resetModel() {
		// Setting the same model again pushes it back into every child composite.
		setModel(getModel());
	}

}
