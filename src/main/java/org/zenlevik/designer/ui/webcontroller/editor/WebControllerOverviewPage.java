/*
 * Overview page of the web controller editor. createFormContent lays out two equal columns: on the
 * left a GeneralInfoSection registered with the managed form, and on the right an activities
 * section of hyperlinks. The built-in links go to the MVC settings, variables and generated
 * artifacts pages, and further links are contributed by extensions. setWidgetIDs and
 * initDataBindings use fields that createFormContent assigns, so they depend on it running first.
 * initDataBindings passes the model, cast to WebController, and the editing domain to the general
 * info section and builds no binding context of its own.
 */
package org.zenlevik.designer.ui.webcontroller.editor;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;
import org.zenlevik.core.model.web.WebController;
import org.zenlevik.core.ui.forms.ModelObjectFormPage;
import org.zenlevik.core.ui.images.ImageId;
import org.zenlevik.core.ui.images.SharedImages;
import org.zenlevik.designer.ui.GeneralInfoSection;
import org.zenlevik.ui.ZenlevikUIConstants;
import org.zenlevik.ui.WidgetIdentifier;

public class WebControllerOverviewPage extends ModelObjectFormPage implements ZenlevikUIConstants {

	private GeneralInfoSection generalInfo;

	private ImageHyperlink defineMappingsLink;

	private ImageHyperlink variablesLink;

	private ImageHyperlink codeGenerationLink;

	public WebControllerOverviewPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
		setHelpContextID("org.zenlevik.core.doc.H311"); //$NON-NLS-1$
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm);
		FormToolkit toolkit = managedForm.getToolkit();
		ScrolledForm form = managedForm.getForm();
		toolkit.decorateFormHeading(form.getForm());
		form.setText(org.zenlevik.designer.ui.webcontroller.Messages.WebControllerOverviewPage_title);
		Composite formBody = form.getBody();
		// Two equal-width columns place the general info section and the activities section side
		// by side.
		TableWrapLayout tableWrapLayout = new TableWrapLayout();
		tableWrapLayout.makeColumnsEqualWidth = true;
		tableWrapLayout.numColumns = 2;
		formBody.setLayout(tableWrapLayout);
		toolkit.paintBordersFor(formBody);

		generalInfo = new GeneralInfoSection(formBody, toolkit, this);
		// Adding the section as a form part ties it into the managed form's lifecycle.
		managedForm.addPart(generalInfo);
		TableWrapData twd_generalSection = new TableWrapData(TableWrapData.FILL, TableWrapData.TOP);
		twd_generalSection.grabHorizontal = true;
		generalInfo.setLayoutData(twd_generalSection);

		// The activities section is added second, so it fills the second column.
		Section activitiesSection = toolkit.createSection(formBody, Section.TITLE_BAR);
		activitiesSection.setText(org.zenlevik.designer.ui.webcontroller.Messages.WebControllerOverviewPage_ActivitiesSection_title);

		Composite activitiesComposite = toolkit.createComposite(activitiesSection, SWT.NONE);
		activitiesComposite.setLayout(new GridLayout());
		toolkit.paintBordersFor(activitiesComposite);
		activitiesSection.setClient(activitiesComposite);

		defineMappingsLink = toolkit.createImageHyperlink(activitiesComposite, SWT.NONE);
		// Must equal the id under which WebControllerEditor adds the MVC settings page.
		defineMappingsLink.setHref("urlMappingsPage"); //$NON-NLS-1$
		defineMappingsLink.setImage(SharedImages.getInstance().getImage(ImageId.LINKS__URLMAPPING));
		defineMappingsLink.setText(org.zenlevik.designer.ui.webcontroller.Messages.WebControllerOverviewPage_URLMappingsLinkLabel);
		defineMappingsLink.addHyperlinkListener(getShowPageHyperlinkListener());

		variablesLink = toolkit.createImageHyperlink(activitiesComposite, SWT.NONE);
		// Must equal the variables page id in WebControllerEditor.
		variablesLink.setHref("variablesPage"); //$NON-NLS-1$
		variablesLink.setImage(SharedImages.getInstance().getImage(ImageId.VARIABLES__OPERATION_SMALL));
		variablesLink.setText(org.zenlevik.designer.ui.webcontroller.Messages.WebControllerOverviewPage_defineVariablesLinkText);
		variablesLink.addHyperlinkListener(getShowPageHyperlinkListener());

		codeGenerationLink = toolkit.createImageHyperlink(activitiesComposite, SWT.NONE);
		// Must equal the generated artifacts page id in WebControllerEditor.
		codeGenerationLink.setHref("generatedArtifactsPage"); //$NON-NLS-1$
		codeGenerationLink.setImage(SharedImages.getInstance().getImage(ImageId.LINKS__CODEGEN));
		codeGenerationLink.setText(org.zenlevik.designer.ui.webcontroller.Messages.WebControllerOverviewPage_codeGenerationLinkText);
		codeGenerationLink.addHyperlinkListener(getShowPageHyperlinkListener());
		
		// Links contributed under this section key are added after the three built-in ones, in the
		// same composite.
		getLinksFromExtensions(toolkit, activitiesComposite, "WebControllerEditor.Overview.Activity.Tabs.Section");
	}


	/**
	 * generalInfo and defineMappingsLink are null until createFormContent has run.
	 */
	protected void setWidgetIDs() {
		generalInfo.setID("WebControllerEditor.Overview.GeneralInfo");
		WidgetIdentifier.setID(defineMappingsLink, "WebControllerEditor.Overview.MappingsLink");
	}

	@Override
	protected DataBindingContext initDataBindings(EditingDomain editDomain) {
		// The page requires the editor's model to be a WebController; any other model type fails
		// this cast with a ClassCastException.
		generalInfo.init((WebController) getModel(), editDomain);
		return null;
	}
}
