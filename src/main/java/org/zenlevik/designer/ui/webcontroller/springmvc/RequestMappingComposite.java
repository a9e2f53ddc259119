/*
 * Builds an SWT form for editing one ActionMapping, with a checkbox that asks the
 * RequestMappingProvider to turn request mapping on or off, a URL field bound to the model, links
 * from an extension registered for this section, one checkbox per HTTP request method and,
 * optionally, a table of inputs. The constructor builds the widgets through initContents.
 * init(EditingDomain) must run before any method checkbox is toggled, because it creates the
 * SpringMVCUtils that those checkboxes write through. setModel then rebinds the URL, refreshes the
 * checkboxes and hands the mapping to the table. The composite also serves as the
 * IZenlevikElementProvider that link contributors query for the current ActionMapping.
 */
package org.zenlevik.designer.ui.webcontroller.springmvc;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.context.IZenlevikElementProvider;
import org.zenlevik.core.model.service.Operation;
import org.zenlevik.core.model.web.ActionMapping;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.forms.IActivityLinkProvider;
import org.zenlevik.eclipse.util.ModelExtensionManager;
import org.zenlevik.ui.controls.EMFDataBindingComposite;
import org.zenlevik.ui.util.EclipseUIUtils;
import org.springframework.web.bind.annotation.RequestMethod;

public class RequestMappingComposite extends EMFDataBindingComposite implements IZenlevikElementProvider {

	/**
	 * Used as the sectionID that an extension's top-level attribute must equal for its links to
	 * appear in the URL row.
	 */
	public static final String ORG_ZENLEVIK_DESIGNER_UI_WEBCONTROLLER_ACTIONMAPPINGS_URLMAPPING_DETAILS = "org.zenlevik.designer.ui.webcontroller.springmvc.RequestMappingComposite"; //$NON-NLS-1$

	private FormToolkit toolkit;

	private Text urlField;

	private RequestMappingInputsTable table;

	/**
	 * When false, initContents never creates the table, so table stays null and init and
	 * bindFields skip it.
	 */
	private boolean showParameters;

	private RequestMappingProvider provider;

	private Button isRequestMapping;

	private SpringMVCUtils utils;

	/**
	 * Holds one listener per method checkbox, in creation order; syncRequestMethods walks it after
	 * every rebind.
	 */
	private ArrayList<RequestMethodListener> requestMethods;

	public RequestMappingComposite(Composite parent, int style, FormToolkit toolkit, RequestMappingProvider provider, boolean showParameters) {
		super(parent,style, false);
		this.toolkit = toolkit;
		this.showParameters = showParameters;
		this.provider = provider;
		// Must be created before initContents, because createRequestMethodButtons adds to this
		// list and would otherwise throw a NullPointerException.
		this.requestMethods = new ArrayList<RequestMethodListener>();
		this.initContents();
	}

	/**
	 * Scans the extensions of the link-provider point and keeps a contributor only if its bundle
	 * can load and its sectionID attribute equals the one given. The scan stops at the first
	 * contributor that instantiates, so at most one provider is used. A CoreException is logged
	 * and scanning continues with the next extension.
	 */
	protected List<Hyperlink> getLinkFromExtension(Composite parent, String sectionID) {
		List <Hyperlink> eLinks = new ArrayList<Hyperlink>();
		List<IActivityLinkProvider> linkContributors = new ArrayList<IActivityLinkProvider>();
		linkContributors = new ArrayList<IActivityLinkProvider>();
		IExtension[] extensions = ModelExtensionManager.getExtensionDefinitions("org.zenlevik.ui.activity.link.IActivityLinkProvider"); //$NON-NLS-1$
		if (extensions != null) {
			for (IExtension extension : extensions) {
				if (ModelExtensionManager.canBundleLoad(extension.getContributor().getName())) {
					String attributeValue = ModelExtensionManager.getTopLevelAttribute(extension, "sectionID"); //$NON-NLS-1$
					// StringUtils.equals is null-safe, so an extension with no sectionID matches
					// only a null sectionID.
					if (StringUtils.equals(attributeValue, sectionID)) {
						IActivityLinkProvider activityLinkContributor;
						try {
							activityLinkContributor = (IActivityLinkProvider)ModelExtensionManager.getExecutableExtension(extension);
						}
						catch(CoreException ce) {
							ZenlevikCoreUIPlugin.getDefault().logError("Could not load model extension form page " + extension.toString(), ce); //$NON-NLS-1$
							continue;
						}
						linkContributors.add(activityLinkContributor);
						break;
					}
				}
			}
		}
		for (IActivityLinkProvider linkProvider : linkContributors){
			// Each provider gets this composite as its IZenlevikElementProvider, so its links act on
			// the current ActionMapping.
			eLinks.addAll(linkProvider.getLinks(this.toolkit, parent, this));
		}
		return eLinks;
	}
	
	@Override
	public void initContents() {
		GridLayout mainLayout = new GridLayout();
		mainLayout.verticalSpacing = 10;
		this.setLayout(mainLayout);
		
		// Toggling this checkbox never edits the model directly; it only calls the provider.
		// bindFields sets its state from whether a model is present.
		isRequestMapping = new Button(this, SWT.CHECK);
		isRequestMapping.setText(Messages.RequestMappingComposite_CheckboxTitle0);
		isRequestMapping.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 3, 1));
		isRequestMapping.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				if (isRequestMapping.getSelection()) {
					provider.turnOnRequestMapping();
				}
				else {
					provider.turnOffRequestMapping();
				}
			}
		});
		
		Composite urlContainer = toolkit.createComposite(this);
		urlContainer.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1));
		urlContainer.setLayout(new GridLayout(3, false));

		toolkit.createLabel(urlContainer, "URL:"); //$NON-NLS-1$
		this.urlField = toolkit.createText(urlContainer, ""); //$NON-NLS-1$
		this.urlField.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		this.bindEnablementToModelNotNull(urlField);
		
		this.getLinkFromExtension(urlContainer, ORG_ZENLEVIK_DESIGNER_UI_WEBCONTROLLER_ACTIONMAPPINGS_URLMAPPING_DETAILS);
				
		Composite methodsComposite = toolkit.createComposite(this);
		methodsComposite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1));
		this.createRequestMethodButtons(methodsComposite);
		
		// The parameters table is created only on request; every later use of table checks it for
		// null.
		if (showParameters) {
			Composite paramsComposite = toolkit.createComposite(this);
			paramsComposite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1));
			paramsComposite.setLayout(new GridLayout(2, false));

			table = new RequestMappingInputsTable(paramsComposite, SWT.NONE);
			table.adaptWith(toolkit);
			table.setLayoutData(new GridData(400, 140));
		}
	}

	@Override
	public void init(EditingDomain anEditingDomain) {
		super.init(anEditingDomain);
		this.utils = new SpringMVCUtils(anEditingDomain);
		if (table != null) {
			table.init(anEditingDomain);
		}
	}

	@Override
	public void setModel(EObject model) {
		super.setModel(model);
		this.disposeBindings();
		this.bindFields();
		// isRequestMapping is passed apart from the other controls because it has to stay usable
		// to turn mapping back on while the model is null.
		this.setAllEnabled(model != null, new Control[]{isRequestMapping});

		if (model == null) {
			EclipseUIUtils.clearAllChildren(this);
		}
	}

	/**
	 * Pushes the current model into every control: the table gets the mapping (possibly null), the
	 * checkbox shows whether a model exists, and the method checkboxes are synced. The URL is
	 * bound only when a model is present.
	 */
	protected void bindFields() {
		if (table != null) {
			table.setModel(this.getActionMapping());
		}
		
		isRequestMapping.setSelection(this.getModel() != null);
		
		this.syncRequestMethods();
		
		if (this.getModel() != null) {
			bindTextControlToModel(this.urlField, 2);
		}
		
	}

	protected Operation getOperation() {
		ActionMapping am = this.getActionMapping();
		if (am == null) {
			return null;
		}
		return am.getOperation();
	}

	/**
	 * With no mapping, each listener returns early, so the method checkboxes keep whatever state
	 * they last had.
	 */
	protected void syncRequestMethods() {
		for (RequestMethodListener listener : this.requestMethods) {
			listener.sync();
		}
	}
	
	@Override
	public boolean setFocus() {
		boolean result = this.urlField.setFocus();
		// Selects the whole text; for "/orders", getCharCount is 7, so the selection runs from 0
		// to 7.
		this.urlField.setSelection(0, this.urlField.getCharCount());
		return result;
	}

	public boolean focusURLField(int startPosition, int endPosition) {
		boolean result = this.urlField.setFocus();
		this.urlField.setSelection(startPosition, endPosition);
		return result;
	}

	@Override
	public IZenlevikElement getElement() {
		return this.getActionMapping();
	}

	public ActionMapping getActionMapping() {
		// A null model passes through as null; any other model type would throw a
		// ClassCastException.
		return (ActionMapping) this.getModel();
	}
	
	public void createRequestMethodButtons(Composite parent) {
		
		// Seven columns for five checkboxes keep them all on one row.
		parent.setLayout(new GridLayout(7, false));
		
		requestMethods.add(new RequestMethodListener(RequestMethod.GET, parent));
		requestMethods.add(new RequestMethodListener(RequestMethod.POST, parent));
		requestMethods.add(new RequestMethodListener(RequestMethod.OPTIONS, parent));
		requestMethods.add(new RequestMethodListener(RequestMethod.PUT, parent));
		requestMethods.add(new RequestMethodListener(RequestMethod.DELETE, parent));
	}
	
	/**
	 * Ties one RequestMethod to its checkbox: sync copies the model's state into the button, and
	 * widgetSelected writes the button's state back through utils.
	 */
	private class RequestMethodListener implements SelectionListener
	{
		
		private RequestMethod method;
		private Button button;
		
		public RequestMethodListener(RequestMethod method, Composite parent) {
			this.method = method;
			this.button = new Button(parent, SWT.CHECK);
			this.button.addSelectionListener(this);
			this.button.setText(method.name());
		}

		public void sync() {
			ActionMapping mapping = getActionMapping();
			if (mapping == null) {
				return;
			}
			this.button.setSelection(mapping.getRequestMethods().contains(this.method));
		}
		
		@Override
		public void widgetDefaultSelected(SelectionEvent e) {			
		}

		@Override
		public void widgetSelected(SelectionEvent e) {
			if (this.button.getSelection()) {
				// Relies on utils, which exists only after init(EditingDomain) has run.
				utils.addRequestMethod(getActionMapping(), this.method);
			}
			else {
				utils.removeRequestMethod(getActionMapping(), this.method);
			}
		}

	}
	
	/**
	 * Implemented by the owner of this composite, which decides what turning request mapping on or
	 * off does to the model.
	 */
	public static interface RequestMappingProvider {
		
		void turnOnRequestMapping();
		
		void turnOffRequestMapping();
		
	}

}
