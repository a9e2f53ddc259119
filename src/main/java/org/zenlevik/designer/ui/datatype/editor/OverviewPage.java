/*
 * Builds the Overview tab of a data type editor form, with a General Information part at top left,
 * a relationships table below it, and a fields table filling the right side. createFormContent
 * creates and positions the three widgets and stores them in fields. initDataBindings later hands
 * each one the page model and the editing domain, and setWidgetIDs tags them with the contributor
 * IDs declared here. Both later methods dereference the stored widgets, so they depend on
 * createFormContent having run first.
 */
package org.zenlevik.designer.ui.datatype.editor;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.ui.forms.ModelObjectFormPage;
import org.zenlevik.designer.ui.GeneralInfoSection;
import org.zenlevik.designer.ui.datatype.Messages;

/**
 * Displays General Information ({@link GeneralInfoSection}), Fields, and Relationships.
 * 
 */
public class OverviewPage extends ModelObjectFormPage
{
    /** Contributor ID for the General Information section **/
    public static final String GENERAL_INFO_WIDGET_ID ="DataTypeEditor.Overview.GeneralInfo"; //$NON-NLS-1$

    /** Contributor ID for the Fields section **/
    public static final String FIELDS_WIDGET_ID = "DataTypeEditor.Overview.Fields"; //$NON-NLS-1$

    /** Contributor ID for the Relationships section **/
    public static final String RELATIONSHIPS_WIDGET_ID = "DataTypeEditor.Overview.Relationships"; //$NON-NLS-1$

    /**
     * Kept after createFormContent so that initDataBindings and setWidgetIDs can reach the two
     * tables and the general section.
     */
    private RelationshipsTable relationshipsComposite;
    private FieldsTable fieldsComposite;
    private GeneralInfoSection generalInfo;

    public OverviewPage( FormEditor editor,
                         String id,
                         String title )
    {
        super(editor, id, title);
        setHelpContextID("org.zenlevik.core.doc.H161"); //$NON-NLS-1$
    }
    
    @Override
    protected void createFormContent( IManagedForm managedForm )
    {
        super.createFormContent(managedForm);
        final FormToolkit toolkit = managedForm.getToolkit();
        ScrolledForm form = managedForm.getForm();
        toolkit.decorateFormHeading(form.getForm());
        form.setText(Messages.OverviewPage_title);
        Composite formBody = form.getBody();
        FormLayout formLayout = new FormLayout();
        // Gives a 10-pixel margin on every side of the body and 10 pixels between attached edges
        // of the three sections.
        formLayout.marginWidth = 10;
        formLayout.marginHeight = 10;
        formLayout.spacing = 10;
        formBody.setLayout(formLayout);
        toolkit.paintBordersFor(formBody);
        
        // The fields section is created first because the other two sections attach their right
        // edges to its left edge, so the object must already exist when their FormData is built.
        Section fieldsSection = toolkit.createSection( formBody, Section.DESCRIPTION | ExpandableComposite.TITLE_BAR );
        fieldsSection.setDescription(Messages.OverviewPage_fieldsSection_description);
        fieldsSection.setText(Messages.OverviewPage_fieldsSection_title);
        fieldsComposite = new FieldsTable(fieldsSection, SWT.NONE);
        fieldsComposite.adaptWith(toolkit);
        fieldsSection.setClient(fieldsComposite);
        fieldsSection.setExpanded(true);
        FormData fd_fieldsSection = new FormData();
        // The left edge sits at 60% of the body width, the top and bottom at 0% and 100%, and the
        // right at 100%, so the fields table fills the full-height right 40% of the page. On an
        // 800-pixel-wide body it starts at about x=480, less the margins.
        fd_fieldsSection.left = new FormAttachment(60, 0);
        fd_fieldsSection.top = new FormAttachment(0,0);
        fd_fieldsSection.bottom = new FormAttachment(100, 0);
        fd_fieldsSection.right = new FormAttachment(100, 0);
        fieldsSection.setLayoutData(fd_fieldsSection);
        
        generalInfo = new GeneralInfoSection(formBody,toolkit,this);
        // Registering it with the managed form brings it into the form part lifecycle, such as
        // initialize, commit, refresh and dispose.
        managedForm.addPart(generalInfo);
        FormData fd_generalSection= new FormData();
        fd_generalSection.left = new FormAttachment(0,0);
        fd_generalSection.top = new FormAttachment(0,0);
        // There is no bottom attachment, so the general section keeps its preferred height and the
        // relationships section below starts where it ends.
        fd_generalSection.right = new FormAttachment(fieldsSection,0,SWT.LEFT);
        generalInfo.setLayoutData(fd_generalSection);

        Section relationshipsSection = toolkit.createSection( formBody, Section.DESCRIPTION | ExpandableComposite.TITLE_BAR );
        relationshipsSection.setDescription(Messages.OverviewPage_relationshipsSection_description);
        relationshipsSection.setText(Messages.OverviewPage_relationshipsSection_title);
        relationshipsComposite = new RelationshipsTable( relationshipsSection, SWT.NONE );
        relationshipsComposite.adaptWith(toolkit);
        relationshipsSection.setClient(relationshipsComposite);
        relationshipsSection.setExpanded(true);
        FormData fd_relationshipsSection = new FormData();
        // The top hangs off the bottom of the general section and the bottom is pinned to 100%, so
        // the relationships table stretches over whatever height the general section leaves in the
        // left 60%.
        fd_relationshipsSection.top = new FormAttachment(generalInfo.getSection(),0,SWT.BOTTOM);
        fd_relationshipsSection.bottom = new FormAttachment(100, 0);
        fd_relationshipsSection.right = new FormAttachment(fieldsSection,0,SWT.LEFT);
        fd_relationshipsSection.left = new FormAttachment(0, 0);
        relationshipsSection.setLayoutData(fd_relationshipsSection);
    }

    /**
     * Assigns the public contributor IDs to the three widgets. All three must already have been
     * created by createFormContent, or this throws a NullPointerException.
     */
    protected void setWidgetIDs()
    {
        generalInfo.setID(GENERAL_INFO_WIDGET_ID);
        fieldsComposite.setID(FIELDS_WIDGET_ID);
        relationshipsComposite.setID(RELATIONSHIPS_WIDGET_ID);
    }
    
    @Override
    protected DataBindingContext initDataBindings( EditingDomain editDomain )
    {
        // The general section needs the model as a DataType, so this cast fails if the page model
        // is of any other type. Each table gets the editing domain through init before its model
        // is set.
        generalInfo.init((DataType)getModel(), editDomain);
        fieldsComposite.init(editDomain);
        fieldsComposite.setModel(getModel());
        relationshipsComposite.init(editDomain);
        relationshipsComposite.setModel(getModel());
        // No binding context is created here. Each widget is initialised directly instead, and
        // null goes back to the caller.
        return null;
    }
}
