/*
 * Overview tab of the conversation editor: a two-column form with a general information section on
 * the left and, on the right, an activities section holding links that switch to other tabs.
 * createFormContent builds the widgets and stores the section and links in fields. setWidgetIDs
 * and initDataBindings then use those fields, so they rely on createFormContent having run first.
 * Data binding here only initializes the general section with the edited Conversation and returns
 * a context that has no bindings of its own.
 */
package org.zenlevik.designer.ui.webconversation.editor;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapLayout;
import org.zenlevik.core.model.web.Conversation;
import org.zenlevik.core.ui.forms.ModelObjectFormPage;
import org.zenlevik.core.ui.images.ImageId;
import org.zenlevik.core.ui.images.SharedImages;
import org.zenlevik.designer.ui.GeneralInfoSection;
import org.zenlevik.designer.ui.webconversation.Messages;
import org.zenlevik.ui.ZenlevikUIConstants;
import org.zenlevik.ui.WidgetIdentifier;

public class ConversationOverviewPage extends ModelObjectFormPage implements ZenlevikUIConstants
{
    // main form body
    private Composite formBody;

    // general info section
    private GeneralInfoSection generalInfo;

    private ImageHyperlink variablesLink;
    private ImageHyperlink codeGenerationLink;

    public ConversationOverviewPage( FormEditor editor, String id, String title )
    {
        super( editor, id, title );
        this.setHelpContextID( "org.zenlevik.core.doc.H314" ); //$NON-NLS-1$
    }

    @Override
    protected void createFormContent( IManagedForm managedForm )
    {
        super.createFormContent( managedForm );

        FormToolkit toolkit = managedForm.getToolkit();
        ScrolledForm form = managedForm.getForm();

        toolkit.decorateFormHeading( form.getForm() );
        form.setText( Messages.ConversationOverviewPage_title );

        // main body
        formBody = form.getBody();

        GridLayout gridLayout = new GridLayout();
        // Two columns: general info takes the first, the activities section the second.
        gridLayout.numColumns = 2;
        formBody.setLayout( gridLayout );

        // Has the toolkit draw borders around bordered child controls of the body, such as text
        // fields in the general section.
        toolkit.paintBordersFor( formBody );

        generalInfo = new GeneralInfoSection( formBody, toolkit, this );
        // Registered as a form part so the managed form includes it in its part lifecycle, such as
        // refresh and commit.
        managedForm.addPart( generalInfo );
        // Fills its cell and grabs extra width, spanning one column and two rows.
        generalInfo.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, false, 1, 2 ) );

        Section activitiesSection = toolkit.createSection( formBody, Section.TITLE_BAR );
        // Fills its cell horizontally but stays at the top and grabs no extra space, leaving spare
        // width to general info.
        activitiesSection.setLayoutData( new GridData( SWT.FILL, SWT.TOP, false, false ) );
        activitiesSection.setText( Messages.ConversationOverviewPage_ActivitiesSection_title );

        Composite activitiesComposite = toolkit.createComposite( activitiesSection, SWT.NULL );
        activitiesComposite.setLayout( new TableWrapLayout() );
        toolkit.paintBordersFor( activitiesComposite );
        activitiesSection.setClient( activitiesComposite );

        // variables
        variablesLink = toolkit.createImageHyperlink( activitiesComposite, SWT.NULL );
        // The href is the id of the target tab as registered by ConversationEditor; the generated
        // artifacts link below follows the same scheme.
        variablesLink.setHref( "variablesPage" ); //$NON-NLS-1$
        variablesLink.setImage( SharedImages.getInstance().getImage( ImageId.VARIABLES__OPERATION_SMALL ) );
        variablesLink.setText( Messages.ConversationOverviewPage_variablesLinkText );
        variablesLink.addHyperlinkListener( getShowPageHyperlinkListener() );

        // generated artifacts
        codeGenerationLink = toolkit.createImageHyperlink( activitiesComposite, SWT.NULL );
        codeGenerationLink.setHref( "generatedArtifactsPage" ); //$NON-NLS-1$
        codeGenerationLink.setImage( SharedImages.getInstance().getImage( ImageId.LINKS__CODEGEN ) );
        codeGenerationLink.setText( Messages.ConversationOverviewPage_codeGenerationLinkText );
        codeGenerationLink.addHyperlinkListener( getShowPageHyperlinkListener() );
        
        // Called after the two built-in links, so anything it adds to the composite appears below
        // them.
        getLinksFromExtensions( toolkit, activitiesComposite, "ComponentEditor.Overview.Activity.Tabs.Section" ); //$NON-NLS-1$
    }

    @Override
    protected void setWidgetIDs()
    {
        // general info
        generalInfo.setID( "ConversationEditor.Overview.GeneralInfo" ); //$NON-NLS-1$

        WidgetIdentifier.setID( variablesLink, "ConversationEditor.Overview.VariablesLink" ); //$NON-NLS-1$
    }

    @Override
    protected DataBindingContext initDataBindings( EditingDomain editDomain )
    {
        // The model is cast to Conversation, so this page works only with a conversation model.
        generalInfo.init( ( Conversation ) getModel(), editDomain );

        DataBindingContext context = new DataBindingContext();
        return context;
    }
}
