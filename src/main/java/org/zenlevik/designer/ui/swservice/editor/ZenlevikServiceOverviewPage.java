/*
 * Overview tab of the service editor. It builds a two-column form with a general-info section on
 * the left and an activities section on the right. The activities section holds image hyperlinks
 * that jump to the editor's other pages, followed by any links contributed under an extension
 * section id. The general-info part is registered with the managed form, gets its widget id in
 * setWidgetIDs and is bound to the model in initDataBindings. Both of those dereference the field,
 * so createFormContent must run before either.
 */
package org.zenlevik.designer.ui.swservice.editor;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.ui.forms.ModelObjectFormPage;
import org.zenlevik.core.ui.images.ImageId;
import org.zenlevik.core.ui.images.SharedImages;
import org.zenlevik.designer.ui.GeneralInfoSection;
import org.zenlevik.designer.ui.swservice.Messages;
import org.zenlevik.ui.ZenlevikUIConstants;

public class ZenlevikServiceOverviewPage extends ModelObjectFormPage implements ZenlevikUIConstants {

	private GeneralInfoSection generalInfo;
	private ImageHyperlink variablesLink;
	private ImageHyperlink codeGenerationLink;

	public ZenlevikServiceOverviewPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
		setHelpContextID("org.zenlevik.core.doc.H141");
	}

	protected void createFormContent(IManagedForm managedForm) {
		// The superclass sets up the form before this page adds its own content.
		super.createFormContent(managedForm);
		FormToolkit toolkit = managedForm.getToolkit();
		ScrolledForm form = managedForm.getForm();
		toolkit.decorateFormHeading(form.getForm());
		form.setText(Messages.ZenlevikServiceOverviewPage_title);
		Composite formBody = form.getBody();
		GridLayout gridLayout = new GridLayout();
		// Two columns place the general-info section and the activities section side by side.
		gridLayout.numColumns = 2;
		formBody.setLayout(gridLayout);
		toolkit.paintBordersFor(formBody);

		generalInfo = new GeneralInfoSection(formBody, toolkit, this);
		// Only the general-info section grabs extra horizontal space; the activities section keeps
		// its preferred width.
		generalInfo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		// Registering the section as a form part lets the managed form drive its refresh and
		// commit cycle.
		managedForm.addPart(generalInfo);

		Section activitiesSection = toolkit.createSection(formBody, ExpandableComposite.TITLE_BAR);
		activitiesSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		activitiesSection.setText(Messages.ZenlevikServiceOverviewPage_ActivitiesSectionTitle);

		Composite activitiesComposite = toolkit.createComposite(activitiesSection, SWT.NONE);
		GridLayout layout = new GridLayout();
		activitiesComposite.setLayout(layout);
		toolkit.paintBordersFor(activitiesComposite);
		// Makes the composite the section's body, so the links below appear inside the section.
		activitiesSection.setClient(activitiesComposite);

		variablesLink = toolkit.createImageHyperlink(activitiesComposite, SWT.NONE);
		// The href is the id of the editor page this link opens, and must match the id used when
		// that page was added.
		variablesLink.setHref("variablesPage");
		variablesLink.setImage(SharedImages.getInstance().getImage(ImageId.VARIABLES__OPERATION_SMALL));
		variablesLink.setText(Messages.ZenlevikServiceOverviewPage_VariableLinkText);
		variablesLink.addHyperlinkListener(getShowPageHyperlinkListener());

		codeGenerationLink = toolkit.createImageHyperlink(activitiesComposite, SWT.NONE);
		codeGenerationLink.setHref("generatedArtifactsPage");
		codeGenerationLink.setImage(SharedImages.getInstance().getImage(ImageId.LINKS__CODEGEN));
		codeGenerationLink.setText(Messages.ZenlevikServiceOverviewPage_CodeGenerationLinkText);
		codeGenerationLink.addHyperlinkListener(getShowPageHyperlinkListener());

		// Links contributed by extensions for this section id are appended after the two built-in
		// links.
		getLinksFromExtensions(toolkit, activitiesComposite, "ServiceEditor.Overview.Activity.Tabs.Section");
	}

	@Override
	protected void setWidgetIDs() {
		generalInfo.setID("ZenlevikServiceEditor.Overview.GeneralInfo"); //$NON-NLS-1$
	}

	@Override
	protected DataBindingContext initDataBindings(EditingDomain editDomain) {
		// Binds the general-info section to the model as a Core. The method returns no context
		// because this page has no bindings of its own.
		generalInfo.init((Core) getModel(), editDomain);

		// no custom bindings
		DataBindingContext context = null;
		return context;
	}

}
