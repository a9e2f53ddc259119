/*
 * Shows a WebController's action mappings as a list sorted by label and labelled by each mapping's
 * URL. New entries are ActionMappings with a default URL built from the project's settings. The
 * list's model must be a WebController, and list edits go through that controller's action mapping
 * feature.
 */
package org.zenlevik.designer.ui.webcontroller.actionmappings;

import org.apache.commons.lang.ArrayUtils;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.emf.databinding.edit.EMFEditObservables;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.model.web.ActionMapping;
import org.zenlevik.core.model.web.WebController;
import org.zenlevik.core.model.web.WebPackage;
import org.zenlevik.core.ui.providers.ObservableMapLabelProvider;
import org.zenlevik.ui.controls.EMFDataBoundListComposite;

public class URLMappingsList extends EMFDataBoundListComposite {

	private static final WebPackage PACKAGE = WebPackage.eINSTANCE;
	/**
	 * Path segment used for the URL of each newly created mapping.
	 */
	public static final String DEFAULT_NEW_URL = "url"; //$NON-NLS-1$

	/**
	 * Constructor
	 */
	public URLMappingsList(Composite parent, int style) {
		super(parent, style);
	}
	
	@Override
	public WebController getModel() {
		// The cast fails if the list is given a model that is not a WebController.
		return (WebController) super.getModel();
	}
	
	/**
	 * @see org.zenlevik.ui.controls.EMFDataBoundListComposite#createViewer()
	 */
	@Override
	protected StructuredViewer createViewer() {
		final StructuredViewer viewer = super.createViewer();
		// The default ViewerComparator orders items by the text the label provider gives, so
		// mappings appear in URL order.
		viewer.setComparator(new ViewerComparator());
		IBaseLabelProvider labelProvider = viewer.getLabelProvider();
		// A changed label can change the sort position, so the whole viewer is refreshed rather
		// than just the updated items; events whose element array is null or empty are ignored.
		labelProvider.addListener(new ILabelProviderListener() {
			@Override
			public void labelProviderChanged(LabelProviderChangedEvent event) {
				if (!ArrayUtils.isEmpty(event.getElements())) {
					viewer.refresh();
				}
			}});
		return viewer;
	}
	
	/**
	 * @see org.zenlevik.ui.controls.EMFDataBoundListComposite#createNewItem()
	 */
	@Override
	protected Object createNewItem() {
		ActionMapping newMapping = (ActionMapping) ZenlevikModelFactory.createInstance(CommonZenlevikTypes.ACTIONMAPPING);
		// With the project's default extension set to, say, ".htm", a new mapping gets the URL
		// "/url.htm".
		newMapping.setUrl('/' + DEFAULT_NEW_URL + ModelUtils.getProject(getModel()).getDefaultActionMappingExtension());
		return newMapping;
	}

	/**
	 * @see org.zenlevik.ui.controls.EMFDataBoundListComposite#createLabelProvider()
	 */
	@Override
	protected IBaseLabelProvider createLabelProvider() {
		// The label map watches the Url feature of every element the content provider knows,
		// through the editing domain, so URL edits show at once; a mapping with no URL is labelled
		// with the missing-URL message.
		IObservableMap urlsObservable = EMFEditObservables.observeMap(getEditingDomain(), getContentProvider().getKnownElements(), PACKAGE.getActionMapping_Url());
		return new ObservableMapLabelProvider(urlsObservable, org.zenlevik.designer.ui.webcontroller.Messages.URLMappingsList_MissingURLLabel);
	}
	
	protected EStructuralFeature getItemsContainerFeature() {
		// Adding and removing list items changes this containment feature of the WebController.
		return PACKAGE.getWebController_ActionMappings();
	}
}
