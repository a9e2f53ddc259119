/*
 * Builds the overview page of the data store editor and ties its data types list into saving.
 * createFormContent lays out a data types section on the right half, a general info section on the
 * left, and an activities section whose link opens the code generation page. initDataBindings then
 * gives the general section and the data types list the model and editing domain. doSave saves the
 * page and then has the data types list touch the files of types added or removed since the last
 * save.
 */
package org.zenlevik.designer.ui.datastore.editor;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapLayout;
import org.zenlevik.core.model.data.DataStore;
import org.zenlevik.core.ui.forms.ModelObjectFormPage;
import org.zenlevik.core.ui.images.ImageId;
import org.zenlevik.core.ui.images.SharedImages;
import org.zenlevik.designer.ui.GeneralInfoSection;
import org.zenlevik.designer.ui.datastore.Messages;
import org.zenlevik.ui.ZenlevikUIConstants;

public class OverviewPage extends ModelObjectFormPage implements ZenlevikUIConstants {

    private GeneralInfoSection generalInfo;
    private DataTypesComposite dataTypes;
    private ImageHyperlink codeGenerationLink;

    public OverviewPage(FormEditor editor, String id, String title) {
        super(editor, id, title);
        setHelpContextID("org.zenlevik.core.doc.H181");
    }

    @Override
    public DataStore getModel() {
        // Narrows the inherited model to DataStore; a model of another type fails here with a
        // ClassCastException.
        return (DataStore)super.getModel();
    }

    @Override
    protected void createFormContent(IManagedForm managedForm) {
        super.createFormContent(managedForm);
        FormToolkit toolkit = managedForm.getToolkit();
        ScrolledForm form = managedForm.getForm();
        toolkit.decorateFormHeading(form.getForm());
        form.setText(Messages.OverviewPage_title);
        Composite formBody = form.getBody();
        FormLayout formLayout = new FormLayout();
        formLayout.marginWidth = 10;
        formLayout.marginHeight = 10;
        formLayout.spacing = 10;
        formBody.setLayout(formLayout);
        toolkit.paintBordersFor(formBody);
        Section dataTypesSection = toolkit.createSection(formBody, Section.DESCRIPTION | Section.TITLE_BAR);
        dataTypesSection.setText(Messages.OverviewPage_DataTypeSection_title);
        dataTypesSection.setDescription(Messages.OverviewPage_DataTypeSection_description); 
        // Created without a model context, so the first selection builds one from the store's
        // project.
        dataTypes = new DataTypesComposite(dataTypesSection, SWT.NONE);
        dataTypes.adaptWith(toolkit);
        dataTypesSection.setClient(dataTypes);
        dataTypesSection.setExpanded(true);
        FormData fd_DataTypesSection = new FormData();
        // Left edge at 50% of the body and top, bottom and right at its edges, so the data types
        // section fills the right half at full height.
        fd_DataTypesSection.left = new FormAttachment(50, 0);
        fd_DataTypesSection.top = new FormAttachment(0, 0);
        fd_DataTypesSection.bottom = new FormAttachment(100, 0);
        fd_DataTypesSection.right = new FormAttachment(100, 0);
        dataTypesSection.setLayoutData(fd_DataTypesSection);

        generalInfo = new GeneralInfoSection(formBody, toolkit, this);
        // Registered as a part so the managed form includes the general info section in its
        // lifecycle.
        managedForm.addPart(generalInfo);
        FormData fd_generalSection = new FormData();
        fd_generalSection.left = new FormAttachment(0, 0);
        fd_generalSection.top = new FormAttachment(0, 0);
        // The general info section's right edge is attached to the data types section's left edge,
        // so the two columns meet without overlap.
        fd_generalSection.right = new FormAttachment(dataTypesSection, 0, SWT.LEFT);
        generalInfo.setLayoutData(fd_generalSection);
        
        // Activities Section
        Section activitiesSection = toolkit.createSection(formBody, Section.TITLE_BAR);
        activitiesSection.setText(Messages.OverviewPage_activitiesSectionTitle);
        FormData fd_activitiesSection = new FormData();
        fd_activitiesSection.left = new FormAttachment(0, 0);
        // Top is attached to the general info section, and the right edge matches it, keeping the
        // activities section in the left column.
        fd_activitiesSection.top = new FormAttachment(generalInfo.getSection(), 0, SWT.LEFT);
        fd_activitiesSection.right = new FormAttachment(dataTypesSection, 0, SWT.LEFT);
        activitiesSection.setLayoutData(fd_activitiesSection);
        // Activities Composite
        Composite activitiesComposite = toolkit.createComposite(activitiesSection, SWT.NONE);
        activitiesComposite.setLayout(new TableWrapLayout());
        toolkit.paintBordersFor(activitiesComposite);
        activitiesSection.setClient(activitiesComposite);

        //Code Generation Link
        codeGenerationLink = toolkit.createImageHyperlink(activitiesComposite, SWT.NONE);
        // The href equals the id of the code generation page the data store editor adds; the
        // show-page listener receives it when the link is clicked.
        codeGenerationLink.setHref("generatedArtifactsPage");
        codeGenerationLink.setImage(SharedImages.getInstance().getImage(ImageId.LINKS__CODEGEN));
        codeGenerationLink.setText(Messages.OverviewPage_codeGenerationLinkText);
        codeGenerationLink.addHyperlinkListener(getShowPageHyperlinkListener());
        
        getLinksFromExtensions(toolkit, activitiesComposite, "DataAccessObjectEditor.Overview.Activity.Tabs.Section");
    }
    

    /**
     * Uses fields set by createFormContent, so it must run after the form content exists.
     */
    protected void setWidgetIDs() {
        generalInfo.setID("DataStoreEditor.Overview.GeneralInfo");
        dataTypes.setID("DataStoreEditor.Overview.DataTypes");
    }
    
    @Override
    protected DataBindingContext initDataBindings(EditingDomain editDomain) {
        // init hands the editing domain to the data types list before setModel installs its change
        // adapter; null is returned because this page builds no DataBindingContext.
        generalInfo.init(getModel(), editDomain);
        dataTypes.init(editDomain);
        dataTypes.setModel(getModel());
        return null;
    }
    
    /**
     * On save, this property page needs to take some action to make sure any moved dataTypes are touched for refresh
     */
    public void doSave(IProgressMonitor monitor) {
        try {
            // One SubMonitor is converted from the monitor and split between the page save and
            // touching data types; the monitor is marked done even if saving throws.
            SubMonitor progress = SubMonitor.convert(monitor, 100);
            super.doSave(progress.newChild(50));
            // dataTypes is null when the form content was never created, and then only the page
            // itself is saved.
            if (dataTypes != null) { 
                dataTypes.doSave(progress.newChild(50));
            }
        } finally {
            monitor.done();
        }

	}    

}
