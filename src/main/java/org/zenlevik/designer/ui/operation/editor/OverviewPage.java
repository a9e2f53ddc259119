/*
 * Builds the overview page of the operation editor. The page is a two-column form holding a
 * general-information section, an exceptions list, a visibility selector and an activities section
 * of links to other editor pages and to the operation's implementation. createFormContent creates
 * every widget and keeps the parts in fields. initDataBindings later hands the page's Operation
 * model and editing domain to the general-information, exceptions and visibility parts, so the
 * form has to be built before the bindings are initialized. setWidgetIDs then tags the main
 * controls with fixed string identifiers.
 */
package org.zenlevik.designer.ui.operation.editor;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapLayout;
import org.zenlevik.core.model.service.Operation;
import org.zenlevik.core.ui.forms.ModelObjectFormPage;
import org.zenlevik.core.ui.images.ImageId;
import org.zenlevik.core.ui.images.SharedImages;
import org.zenlevik.core.ui.util.ZenlevikEditorUtils;
import org.zenlevik.designer.ui.GeneralInfoSection;
import org.zenlevik.designer.ui.operation.Messages;
import org.zenlevik.ui.ZenlevikUIConstants;
import org.zenlevik.ui.WidgetIdentifier;

/**
 * Overview page of the Operation editor
 */
public class OverviewPage extends ModelObjectFormPage implements ZenlevikUIConstants {

    //============================================================================================
    // FIELDS
    //============================================================================================

    private ImageHyperlink codeGenerationLink;

    /**
     * Link to the page registered under the href "inputsOutputsPage"; clicking it goes through the
     * inherited show-page listener.
     */
    private ImageHyperlink ioLink;

    /**
     * Link that opens the model's method implementation through ZenlevikEditorUtils; unlike the
     * other two links it carries no href.
     */
    private ImageHyperlink implementLink;

    /**
     * Body of the scrolled form, laid out as two columns of equal width so that each section gets
     * half the page width.
     */
    private Composite formBody;

    /**
     * Registered as a part of the managed form and given the model and editing domain in
     * initDataBindings.
     */
    private GeneralInfoSection generalInfo;

    /**
     * Lives in a section that spans two grid rows; it receives the editing domain through init
     * before it receives the model through setModel.
     */
    private ExceptionsComposite exceptions;

    /**
     * Holds the visibility combo and API checkbox; it is initialized in the same order as the
     * exceptions part, domain first and model second.
     */
    private VisibilityComposite visibilityContainer;

    //============================================================================================
    // CONSTRUCTOR
    //============================================================================================

    /**
     * Constructor
     * 
     * @param editor the parent {@link FormEditor}
     * @param id the page id
     * @param title the page title
     */
    public OverviewPage(FormEditor editor, String id, String title) {
        super(editor, id, title);
        // Ties the page to a fixed help context id, which is the same for every operation opened
        // in the editor.
        setHelpContextID("org.zenlevik.core.doc.H201"); //$NON-NLS-1$
    }

    //============================================================================================
    // GUI MANAGEMENT
    //============================================================================================

    @Override
    protected void createFormContent(IManagedForm managedForm) {
        // The superclass runs first, then the heading is decorated and the body gets its
        // two-column GridLayout before any section is added to it.
        super.createFormContent(managedForm);

        FormToolkit toolkit = managedForm.getToolkit();
        ScrolledForm form = managedForm.getForm();
        toolkit.decorateFormHeading(form.getForm());
        form.setText(Messages.OverviewPage_title);

        formBody = form.getBody();
        GridLayout gridLayout = new GridLayout();
        gridLayout.makeColumnsEqualWidth = true;
        gridLayout.numColumns = 2;
        formBody.setLayout(gridLayout);
        toolkit.paintBordersFor(formBody);

        generalInfo = new GeneralInfoSection(formBody, toolkit, this);
        Section section = generalInfo.getSection();
        section.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
        managedForm.addPart(generalInfo);
        generalInfo.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

        Section exceptionsSection = toolkit.createSection(formBody, Section.SHORT_TITLE_BAR | Section.TITLE_BAR);
        // The vertical span of 2 lets the exceptions section sit beside the next section in the
        // other column as well; heightHint 50 gives a small preferred height that the FILL
        // alignment can stretch.
        GridData gd_exceptionsSection = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 2);
        gd_exceptionsSection.heightHint = 50;
        exceptionsSection.setLayoutData(gd_exceptionsSection);
        exceptionsSection.setDescription(Messages.OverviewPage_exceptionsSection_description);
        exceptionsSection.setText(Messages.OverviewPage_exceptionsSection_title);

        exceptions = new ExceptionsComposite(exceptionsSection, SWT.NONE);
        exceptions.adaptWith(toolkit);
        exceptionsSection.setClient(exceptions);
        
        Section visibilitySection = toolkit.createSection(formBody, Section.SHORT_TITLE_BAR | Section.TITLE_BAR);
        visibilitySection.setDescription(Messages.OverviewPage_0);
        visibilitySection.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        visibilitySection.setText(Messages.OverviewPage_1);
        
        visibilityContainer = new VisibilityComposite(visibilitySection, SWT.NONE);
        visibilitySection.setClient(visibilityContainer);
        visibilityContainer.adaptWith(toolkit);

        Section activitiesSection = toolkit.createSection(formBody, Section.TITLE_BAR);
        activitiesSection.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        activitiesSection.setText(Messages.OverviewPage_ActivitiesSection_title);

        // Uses TableWrapLayout with its default single column, so the links below are stacked one
        // per row in the order they are created.
        Composite activitiesComposite = toolkit.createComposite(activitiesSection, SWT.NONE);
        activitiesComposite.setLayout(new TableWrapLayout());
        toolkit.paintBordersFor(activitiesComposite);
        activitiesSection.setClient(activitiesComposite);

        // implementation hyper link
        implementLink = toolkit.createImageHyperlink(activitiesComposite, SWT.NONE);
        implementLink.setImage(SharedImages.getInstance().getImage(ImageId.VARIABLES__INPUTOUTPUT_SMALL));
        implementLink.setText(Messages.OverviewPage_IMPLEMENTATION);
        implementLink.addHyperlinkListener(getImplementationHyperLinkListener());

        // inputs/outputs tab hyperlink
        ioLink = toolkit.createImageHyperlink(activitiesComposite, SWT.NONE);
        ioLink.setHref("inputsOutputsPage"); //$NON-NLS-1$
        ioLink.setImage(SharedImages.getInstance().getImage(ImageId.VARIABLES__INPUTOUTPUT_SMALL));
        ioLink.setText(Messages.OverviewPage_inputsOutputsLink_text);
        ioLink.addHyperlinkListener(getShowPageHyperlinkListener());

        // Code gen hyper link
        codeGenerationLink = toolkit.createImageHyperlink(activitiesComposite, SWT.NONE);
        codeGenerationLink.setHref("generatedArtifactsPage"); //$NON-NLS-1$
        codeGenerationLink.setImage(SharedImages.getInstance().getImage(ImageId.LINKS__CODEGEN));
        codeGenerationLink.setText(Messages.OverviewPage_codeGenerationTabLabel);
        codeGenerationLink.addHyperlinkListener(getShowPageHyperlinkListener());

        // Appends links contributed by extensions registered under this section id; they come
        // after the three built-in links.
        getLinksFromExtensions(toolkit, activitiesComposite, "OperationEditor.Overview.Activity.Tabs.Section"); //$NON-NLS-1$
    }

    /**
     * Assigns fixed ids only to the general information part, the exceptions part and the
     * inputs/outputs link; the other links and the visibility composite get none.
     */
    protected void setWidgetIDs() {
        generalInfo.setID("OperationEditor.Overview.GeneralInfo"); //$NON-NLS-1$
        exceptions.setID("OperationEditor.Overview.Exceptions"); //$NON-NLS-1$
        WidgetIdentifier.setID(ioLink, "OperationEditor.Overview.InputsOutputsLink"); //$NON-NLS-1$
    }

    protected void executeOperation() {
    }

    //============================================================================================
    // UTILS
    //============================================================================================

    @Override
    public Operation getModel() {
        // Narrows the inherited model to Operation; if the page is given any other model type, the
        // cast throws ClassCastException.
        return (Operation) super.getModel();
    }

    @Override
    protected DataBindingContext initDataBindings(EditingDomain editDomain) {
        // For exceptions and visibility, init comes before setModel, because
        // VisibilityComposite.setModel immediately syncs its combo, and the combo's listener
        // reaches the command stack through the editing domain.
        generalInfo.init(getModel(), editDomain);
        exceptions.init(editDomain);
        exceptions.setModel(getModel());
        visibilityContainer.init(editDomain);
        visibilityContainer.setModel(getModel());
        // No DataBindingContext is returned; binding is done inside the composites themselves.
        return null;
    }

    /**
     * The related listener.
     * 
     * @return the IHyperlinkListener implementation
     */
    public IHyperlinkListener getImplementationHyperLinkListener() {
        // Every call creates a new listener; a CoreException from opening the implementation is
        // printed to standard error and shown to the user in an error dialog.
        return new HyperlinkAdapter() {

            public void linkActivated(HyperlinkEvent event) {
                try {
                    ZenlevikEditorUtils.openMethodImplementation(getModel());
                } catch (CoreException e) {
                    e.printStackTrace();
                    ErrorDialog.openError(implementLink.getShell(), Messages.OverviewPage_IMPLEMENTATION, null, e.getStatus());
                }
            }

        };
    }

}
