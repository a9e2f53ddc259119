/*
 * Master/details editor for action mappings: the master section holds a URLMappingsList, and
 * selecting an ActionMapping shows a details page built from URLMappingDetails. Adding an item to
 * the list moves focus into the details part so the new mapping can be filled in at once.
 */
package org.zenlevik.designer.ui.webcontroller.actionmappings;

import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.swt.SWT;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.zenlevik.core.model.util.ModelMessages;
import org.zenlevik.core.model.web.WebPackage;
import org.zenlevik.ui.controls.EMFDataBoundListComposite;
import org.zenlevik.ui.controls.ListContentsListener;
import org.zenlevik.ui.forms.EMFDataBoundDetailsPage;
import org.zenlevik.ui.forms.EMFDataBoundMasterDetailsPart;

public class MasterDetailsPart extends EMFDataBoundMasterDetailsPart {
   
  private URLMappingsList masterList;
  
  private ListContentsListener mappingAddedListener = new ListContentsListener() {
    public void itemAdded(Object newItem) {
      // detailsPart is inherited; focus goes there whenever the list reports an added item.
      detailsPart.setFocus();
    }
    
    public void itemRemoved(Object removedItem) {}
  };
  
  @Override
  public void createContent(IManagedForm managedForm) {
    super.createContent(managedForm);
    
    // Weights 2:3 give the master list 40% and the details 60% of the sash width.
    sashForm.setWeights(new int[] { 2, 3 });
  }
  
  @Override
  protected EMFDataBoundListComposite createMasterList(Section masterSection, FormToolkit toolkit) {
    masterList = new URLMappingsList(masterSection, SWT.NONE);
    // The listener is attached as soon as the list exists so every later addition is caught.
    masterList.addContentsListener(mappingAddedListener);
    return masterList;
  }
  
  @Override
  protected void initializeDetailPages(Map<EClass, EMFDataBoundDetailsPage> pages) {
    EMFDataBoundDetailsPage detailsPage = new EMFDataBoundDetailsPage(URLMappingDetails.class);
    detailsPage.setModelTypeName(ModelMessages.ZenlevikType_ACTIONMAPPING);
    // Keyed by EClass, so only ActionMapping selections open this page.
    pages.put(WebPackage.eINSTANCE.getActionMapping(), detailsPage);
  }
  
  @Override
  protected void createMasterSectionToolbar(Section masterSection, IManagedForm managedForm) {}
  
  @Override
  protected void configureMasterSection(Section masterSection) {
    // Title and description come from the webcontroller package's Messages, not this package's
    // class of the same name.
    masterSection.setText(org.zenlevik.designer.ui.webcontroller.Messages.URLMappingsPage_listSectionTitle);
    masterSection.setDescription(org.zenlevik.designer.ui.webcontroller.Messages.URLMappingsPage_listSectionDescription);
  }
  
}
