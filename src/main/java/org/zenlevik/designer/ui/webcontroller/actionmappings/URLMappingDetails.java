package org.zenlevik.designer.ui.webcontroller.actionmappings;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.Section;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.context.ContextFactory;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.model.context.IZenlevikElementProvider;
import org.zenlevik.core.model.web.ActionMapping;
import org.zenlevik.core.model.web.WebController;
import org.zenlevik.core.model.web.WebPackage;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.forms.IActivityLinkProvider;
import org.zenlevik.designer.ui.webcontroller.springmvc.ViewSelectionComposite;
import org.zenlevik.eclipse.util.ModelExtensionManager;
import org.zenlevik.ui.controls.EMFDataBindingComposite;
import org.zenlevik.ui.util.EclipseUIUtils;

/**
 * Details form for a single URL action mapping: a URL field, then sections for the request
 * handler, the view, the error view and validation. It also hands its ActionMapping to the
 * activity links as the current element.
 */
public class URLMappingDetails extends EMFDataBindingComposite implements IZenlevikElementProvider {
	
	/**
	 * The section ID that activity link extensions must declare in their "sectionID" attribute to
	 * have their links added to this form.
	 */
	private static final String ORG_ZENLEVIK_DESIGNER_UI_WEBCONTROLLER_ACTIONMAPPINGS_URLMAPPING_DETAILS = "org.zenlevik.designer.ui.webcontroller.actionmappings.URLMappingDetails"; //$NON-NLS-1$

	// Toolkit for creating SWT Controls
	private FormToolkit toolkit;
	
	// Text field for URL
	private Text urlField;
	
	// Request handler details
	private HandlerDetails mappingDetails;
	
	// Field for selecting view name for request handler
	private ViewSelectionComposite viewField;

	// Field for selecting error view name for request handler
	private ViewSelectionComposite errorViewField;

	// Binding validation details
	private ValidationDetails validationDetails;
	
	/**
	 * Constructor
	 * @param parent - Composite parent for URL mapping details
	 * @param style - Style bits to be applied to the details composite
	 * @param aToolkit - Toolkit for creating SWT Controls
	 */
	public URLMappingDetails(Composite parent, int style, FormToolkit aToolkit) {
		// The toolkit is not stored until after super returns. If the superclass constructor calls
		// initContents, toolkit would still be null at that point.
		super(parent, style, false);
		toolkit = aToolkit;
		// initContents runs a second time here because the toolkit was not available until the
		// line above.
		initContents();
	}

	/**
	 * Set up activity links for this composite
	 * @param parent - Composite in which to add the link
	 * @param sectionID - Identifier of the URLMappingDetails Section to which
	 * 		the link will be added
	 * @return List of links that were added to the parent composite
	 */
	protected List<Hyperlink> getLinkFromExtension(Composite parent,
			String sectionID) {
		// Links are gathered from extensions whose sectionID matches exactly, compared
		// null-safely. Extensions whose contributing bundle cannot load are skipped.
		List<Hyperlink> eLinks = new ArrayList<Hyperlink>();
		IActivityLinkProvider activityLinkContributor;
		List<IActivityLinkProvider> linkContributors = new ArrayList<IActivityLinkProvider>();

		linkContributors = new ArrayList<IActivityLinkProvider>();
		IExtension[] extensions = ModelExtensionManager
				.getExtensionDefinitions("org.zenlevik.ui.activity.link.IActivityLinkProvider"); //$NON-NLS-1$

		if (extensions != null) {
			for (IExtension extension : extensions) {
				if (ModelExtensionManager.canBundleLoad(extension.getContributor().getName())) {
					String coreClass = ModelExtensionManager.getTopLevelAttribute(
							extension, "sectionID"); //$NON-NLS-1$

					if (StringUtils.equals(coreClass, sectionID)) {

						try {
							// If the provider class fails to load, the error is logged and the
							// search goes on with the next extension instead of stopping.
							activityLinkContributor = (IActivityLinkProvider) ModelExtensionManager
									.getExecutableExtension(extension);

						} catch (CoreException ce) {
							ZenlevikCoreUIPlugin
									.getDefault()
									.logError(
											"Could not load model extension form page " + extension.toString(), ce); //$NON-NLS-1$
							continue;
						}
						linkContributors.add(activityLinkContributor);
						// Only the first matching extension that loads is used, so later providers
						// for the same section are ignored.
						break;
					}
				}
			}
		}

		for (IActivityLinkProvider pProvider : linkContributors) {
			// Each provider receives this composite, so its links can reach the action mapping
			// being edited.
			eLinks.addAll(pProvider.getLinks(toolkit, parent, this));
		}
		return eLinks;
	}
	
	/**
	 * @see org.zenlevik.ui.controls.EMFDataBindingComposite#initContents()
	 */
	@Override
	public void initContents() {
		GridLayout mainLayout = new GridLayout();
		mainLayout.verticalSpacing = 10;
		setLayout(mainLayout);
		
		Composite urlContainer = toolkit.createComposite(this);
		// The URL row spans two columns and grabs horizontal space only.
		urlContainer.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1));
		urlContainer.setLayout(new GridLayout(2, false));
		
		// add activity links
		getLinkFromExtension(urlContainer,ORG_ZENLEVIK_DESIGNER_UI_WEBCONTROLLER_ACTIONMAPPINGS_URLMAPPING_DETAILS);
		
		urlField = toolkit.createText(urlContainer, ""); //$NON-NLS-1$
		urlField.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		// The URL field stays disabled while no action mapping is set.
		bindEnablementToModelNotNull(urlField);
		
		Section handlerSection = toolkit.createSection(this, Section.TITLE_BAR | Section.DESCRIPTION);
		handlerSection.setText(Messages.URLMappingDetails_RequestHandlerSection_title);
		handlerSection.setDescription(Messages.URLMappingDetails_RequestHandlerSection_description);
		mappingDetails = new HandlerDetails(handlerSection);
		handlerSection.setClient(mappingDetails);
		handlerSection.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
		
		Section viewSection = toolkit.createSection(this, Section.TITLE_BAR);
		viewSection.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
		viewSection.setText(Messages.URLMappingDetails_ViewSection_title);
		viewField = new ViewSelectionComposite(viewSection, SWT.NONE);
		viewField.setRedirectFeature(WebPackage.eINSTANCE.getActionMapping_ViewIsRedirect());
		viewSection.setClient(viewField);

		Section errorViewSection = toolkit.createSection(this, Section.TITLE_BAR | Section.DESCRIPTION | Section.TWISTIE);
		// The error view and validation sections start collapsed, and the user expands them with
		// their twisties.
		errorViewSection.setExpanded(false);
		errorViewSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		errorViewSection.setText(Messages.URLMappingDetails_ErrorViewSection_title);
		errorViewSection.setDescription(Messages.URLMappingDetails_ErrorViewSection_description);
		errorViewField = new ViewSelectionComposite(errorViewSection, SWT.NONE);
		errorViewField.setRedirectFeature(WebPackage.eINSTANCE.getActionMapping_BindingErrorViewIsRedirect());
		errorViewSection.setClient(errorViewField);
		
		Section validationSection = toolkit.createSection(this, Section.TITLE_BAR | Section.TWISTIE);
		validationSection.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
		validationSection.setExpanded(false);
		validationSection.setText(Messages.URLMappingDetails_ValidationSection_title);
		validationDetails = new ValidationDetails(validationSection);
		validationSection.setClient(validationDetails);
	}
	
	/**
	 * @see org.zenlevik.ui.controls.EMFDataBindingComposite#init(org.eclipse.emf.edit.domain.EditingDomain)
	 */
	@Override
	public void init(EditingDomain anEditingDomain) {
		// The child composites get the same editing domain as this form, so all their edits share
		// one command stack.
		super.init(anEditingDomain);
		mappingDetails.init(anEditingDomain);
		validationDetails.init(anEditingDomain);
		
		// Context for default view selection field
		IModelContext viewContext = ContextFactory.createURLMappingDesignContext(this);
		
		viewField.init(anEditingDomain);
		viewField.setContext(viewContext);
		// The view field writes ActionMapping.view and the error view field writes
		// bindingErrorView. Each has its own redirect flag, set in initContents.
		viewField.setModelFeature(WebPackage.eINSTANCE.getActionMapping_View());
		
		errorViewField.init(anEditingDomain);
		errorViewField.setContext(viewContext);
		errorViewField.setModelFeature(WebPackage.eINSTANCE.getActionMapping_BindingErrorView());
	}
	
	/**
	 * @see org.zenlevik.ui.controls.EMFDataBindingComposite#setModel(org.eclipse.emf.ecore.EObject)
	 */
	@Override
	public void setModel(EObject model) {
		// Old bindings are disposed before new ones are made, so the previous mapping stops
		// receiving edits from these fields.
		super.setModel(model);
		disposeBindings();
		this.bindFields();
		mappingDetails.setModel(model);
		viewField.setModel(model);
		errorViewField.setModel(model);
		validationDetails.setModel(model);
		
		// A null model clears every child control, not just the bindings.
		if (model == null) EclipseUIUtils.clearAllChildren(this);
	}

	/**
	 * Binds the URL field to the current model
	 */
	protected void bindFields() {
		if (getModel() != null) {
			// Binding is skipped for a null model. Feature index 2 is passed to the superclass
			// helper as it stands.
			bindTextControlToModel(urlField, 2);
		}
	}
	
	/**
	 * @return - The WebController at the root of the action mapping being edited
	 */
	protected WebController getController() {
		// The cast requires the mapping's root to be a WebController, and getElement must not be
		// null.
		return (WebController) getElement().getRootCore();
	}
	
	/**
	 * @see org.eclipse.swt.widgets.Control#setFocus()
	 */
	@Override
	public boolean setFocus() {
		boolean result = urlField.setFocus();
		// Taking focus selects the whole URL, so typing replaces it.
		urlField.setSelection(0, urlField.getCharCount());
		return result;
	}
	
	/**
	 * Focus on the URL field and select the specified section of text
	 * @param startPosition - Character index where selection should begin
	 * @param endPosition - Character index where selection should end
	 */
	public boolean focusURLField(int startPosition, int endPosition) {
		boolean result = urlField.setFocus();
		// The indices are handed to SWT unchanged. Out-of-range values are clamped by
		// Text.setSelection.
		urlField.setSelection(startPosition, endPosition);
		return result;
	}

	/**
	 * @see org.zenlevik.core.model.context.IZenlevikElementProvider#getElement()
	 */
	public IZenlevikElement getElement() {
		return getActionMapping();
	}
	
	/**
	 * @return - Current model element being edited, as an ActionMapping
	 */
	public ActionMapping getActionMapping() {
		return (ActionMapping) getModel();
	}
}
