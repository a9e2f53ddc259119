/*
 * Builds the master-details form for web controllers, with a WebControllerTree as the master list
 * and a details page chosen by the selected element's EClass. The base part calls the overridden
 * hooks to create the master list, register the detail pages and set the master section's title
 * and description; this class contributes no master toolbar. The tree's contents listener ties the
 * two sides together: whenever an item is added to the tree, focus moves to the details pane so
 * the new mapping can be edited right away.
 */
package org.zenlevik.designer.ui.webcontroller.springmvc;

import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.swt.SWT;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.zenlevik.core.model.service.zenlevik.ZenlevikPackage;
import org.zenlevik.core.model.util.ModelMessages;
import org.zenlevik.core.model.web.WebPackage;
import org.zenlevik.designer.ui.webcontroller.editor.WebControllerTree;
import org.zenlevik.ui.controls.EMFDataBoundListComposite;
import org.zenlevik.ui.controls.ListContentsListener;
import org.zenlevik.ui.forms.EMFDataBoundDetailsPage;
import org.zenlevik.ui.forms.EMFDataBoundMasterDetailsPart;

/**
 * Master details block for form pages
 * 
 */
public class MasterDetailsPart extends EMFDataBoundMasterDetailsPart {

	private WebControllerTree masterList;
	
	/**
	 * Only additions act; removals are ignored. detailsPart is inherited and must already exist
	 * when the tree first reports an addition.
	 */
	private ListContentsListener mappingAddedListener = new ListContentsListener() {
		public void itemAdded(Object newItem) {
			// Always set focus to the details pane when a mapping is added
			detailsPart.setFocus();
		}
		public void itemRemoved(Object removedItem) {/* Ignored */}
	};
	
	/**
	 * Customize the list's creation in order to get to the contents.
	 */
	public void createContent(IManagedForm managedForm) {
		// sashForm is touched only after the superclass has built the content.
		super.createContent(managedForm);

		// Adjust the weights to give the details more space than the list
		sashForm.setWeights(new int[]{2, 3});
	}

	/* 
	 * @see org.zenlevik.ui.forms.EMFDataBoundMasterDetailsPart#createMasterList(org.eclipse.ui.forms.widgets.Section, org.eclipse.ui.forms.widgets.FormToolkit)
	 */
	protected EMFDataBoundListComposite createMasterList(Section masterSection, FormToolkit toolkit) {
		this.masterList = new WebControllerTree(masterSection, SWT.NONE);
		// The listener is attached as soon as the tree is created, so every later addition to the
		// tree moves focus to the details pane.
		masterList.addContentsListener(mappingAddedListener);
		
		return masterList;
	}
	
	/* 
	 * @see org.zenlevik.ui.forms.EMFDataBoundMasterDetailsPart#initializeDetailPages(java.util.Map)
	 */
	protected void initializeDetailPages(Map<EClass, EMFDataBoundDetailsPage> pages) {
		// Pages are keyed by EClass, so a selected web controller opens ControllerDetails and a
		// selected service operation opens OperationDetails. A second put with the same key would
		// replace the earlier page.
		EMFDataBoundDetailsPage detailsPage = new EMFDataBoundDetailsPage(ControllerDetails.class);
		detailsPage.setModelTypeName(ModelMessages.ZenlevikType_WEBCONTROLLER);
		pages.put(WebPackage.eINSTANCE.getWebController(), detailsPage);
		
		detailsPage = new EMFDataBoundDetailsPage(OperationDetails.class);
		detailsPage.setModelTypeName(ModelMessages.ZenlevikType_SWOPERATION);
		pages.put(ZenlevikPackage.eINSTANCE.getZenlevikServiceOperation(), detailsPage);
	}
	
	/* 
	 * @see org.zenlevik.ui.forms.EMFDataBoundMasterDetailsPart#configureMasterSection(org.eclipse.ui.forms.widgets.Section)
	 */
	protected void configureMasterSection(Section masterSection) {
		// This is the fully qualified webcontroller Messages, because the simple name refers to
		// this package's own Messages class, which has no keys for these titles.
		masterSection.setText(org.zenlevik.designer.ui.webcontroller.Messages.URLMappingsPage_listSectionTitle);
		masterSection.setDescription(org.zenlevik.designer.ui.webcontroller.Messages.URLMappingsPage_listSectionDescription);
	}
	
	/* 
	 * @see org.zenlevik.ui.forms.EMFDataBoundMasterDetailsPart#createMasterSectionToolbar(org.eclipse.ui.forms.widgets.Section, org.eclipse.ui.forms.IManagedForm)
	 */
	protected void createMasterSectionToolbar(Section masterSection, IManagedForm managedForm) {
		// No toolbar for the master section
	}
	
}
