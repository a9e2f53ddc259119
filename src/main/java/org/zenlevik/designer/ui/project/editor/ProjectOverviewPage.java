/*
 * Overview page of the project form editor. createFormContent lays out a general info section
 * beside an activities section whose links either switch editor pages or open the new-service
 * wizard, and contributed extension links are appended in two places. Fields set there are read
 * later by setWidgetIDs and initDataBindings, so both rely on the form content having been built
 * first. The model is the edited Project, and a service importer can be loaded from the first
 * registered extension to import services into it.
 */
package org.zenlevik.designer.ui.project.editor;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.importer.service.IServiceImporter;
import org.zenlevik.core.model.importer.service.ServiceImportException;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.forms.ModelObjectFormPage;
import org.zenlevik.core.ui.images.ImageId;
import org.zenlevik.core.ui.images.SharedImages;
import org.zenlevik.designer.ui.GeneralInfoSection;
import org.zenlevik.designer.ui.project.Messages;
import org.zenlevik.designer.ui.swservice.wizard.NewZenlevikServiceWizard;
import org.zenlevik.eclipse.util.ModelExtensionManager;
import org.zenlevik.ui.ZenlevikUIConstants;
import org.zenlevik.ui.WidgetIdentifier;

/**
 * Hyperlink fields are kept so setWidgetIDs can tag them after the form is built.
 */
public class ProjectOverviewPage extends ModelObjectFormPage implements ZenlevikUIConstants {
	private ImageHyperlink zenlevikServiceLink;
	private GeneralInfoSection generalInfo;
	private ImageHyperlink configWebAppLink;
	private ImageHyperlink codeGenerationLink;

	/**
	 * Default constructor method
	 *
	 * @param editor
	 * @param id
	 * @param title
	 */
	public ProjectOverviewPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
		// f1 help
		setHelpContextID("org.zenlevik.core.doc.H121");
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		// The superclass builds its part first; the heading decoration and title below then apply
		// to the form it prepared.
		super.createFormContent(managedForm);
		FormToolkit toolkit = managedForm.getToolkit();
		ScrolledForm form = managedForm.getForm();
		toolkit.decorateFormHeading(form.getForm());
		form.setText(Messages.ProjectFormEditor_overviewPageTitle);
		// main composite, to contain all form contents
		Composite formBody = form.getBody();
		GridLayout gridLayout = new GridLayout();
		// Two columns place the general info section and the activities section side by side.
		gridLayout.numColumns = 2;
		formBody.setLayout(gridLayout);
		toolkit.paintBordersFor(formBody);

		// create general info
		generalInfo = new GeneralInfoSection(formBody, toolkit, this);
		Section section = generalInfo.getSection();
		// The general info section grabs extra horizontal space while the activities section below
		// does not, so resizing widens only the left column.
		section.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		// Registering the section as a form part lets the managed form include it in its lifecycle
		// handling.
		managedForm.addPart(generalInfo);

		// create activities section
		Section activitiesSection = toolkit.createSection(formBody, ExpandableComposite.TITLE_BAR);
		activitiesSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		activitiesSection.setText(Messages.ProjectOverviewPage_activitiesSectionTitle);
		Composite activitiesComposite = toolkit.createComposite(activitiesSection);
		activitiesComposite.setLayout(new GridLayout());
		toolkit.paintBordersFor(activitiesComposite);
		activitiesSection.setClient(activitiesComposite);

		// link to actions: configure web application
		configWebAppLink = toolkit.createImageHyperlink(activitiesComposite, SWT.NONE);
		// The href repeats the id ProjectFormEditor.addPages gives the web application page, so
		// the two strings must change together.
		configWebAppLink.setHref("webAppPage"); //$NON-NLS-1$
		configWebAppLink.setImage(SharedImages.getInstance().getImage(ImageId.LINKS__WEBAPPLICATION));
		configWebAppLink.setText(Messages.ProjectOverviewPage_viewMappingsLinkLabel);
		configWebAppLink.addHyperlinkListener(getShowPageHyperlinkListener());
		// link to actions: configure code generation
		codeGenerationLink = toolkit.createImageHyperlink(activitiesComposite, SWT.NONE);
		// Matches the id of the code generation page created in ProjectFormEditor.addPages.
		codeGenerationLink.setHref("generatedArtifactsPage"); //$NON-NLS-1$
		codeGenerationLink.setImage(SharedImages.getInstance().getImage(ImageId.LINKS__CODEGEN));
		codeGenerationLink.setText(Messages.ProjectOverviewPage_codeGenerationLinkLabel);
		codeGenerationLink.addHyperlinkListener(getShowPageHyperlinkListener());

		// Extension links for tab navigation are inserted here, after the two built-in page links
		// and before the separator.
		getLinksFromExtensions(toolkit, activitiesComposite, "ProjectEditor.Overview.Activity.Tabs.Section"); //$NON-NLS-1$
		// add separator
		toolkit.createLabel(activitiesComposite, ""); //$NON-NLS-1$

		// link to actions: add Zenlevik service
		zenlevikServiceLink = toolkit.createImageHyperlink(activitiesComposite, SWT.NONE);
		// Unlike the page links above, this one has no href; its listener opens a wizard instead
		// of switching pages.
		zenlevikServiceLink.setText(Messages.ProjectOverviewPage_addZenlevikServiceLabel);
		zenlevikServiceLink.setImage(SharedImages.getInstance().getImage(ImageId.LINKS__ADDSERVICE));
		zenlevikServiceLink.addHyperlinkListener(new HyperlinkAdapter() {
			@Override
			public void linkActivated(HyperlinkEvent event) {
				ProjectOverviewPage.this.createZenlevikService();
			}
		});
		// add links contributed via extension point
		getLinksFromExtensions(toolkit, activitiesComposite, "ProjectEditor.Overview.Activity.Actions.Section"); //$NON-NLS-1$
	}

	/**
	 * Reads generalInfo and zenlevikServiceLink, so it is only usable after createFormContent has
	 * assigned them.
	 */
	protected void setWidgetIDs() {
		// general info
		generalInfo.setID("ProjectEditor.Overview.GeneralInfo"); //$NON-NLS-1$
		// zenlevik service link
		WidgetIdentifier.setID(zenlevikServiceLink, "ProjectEditor.Overview.ZenlevikServiceLink"); //$NON-NLS-1$
	}

	/**
	 * Opens the Zenlevik web service wizard to create a Zenlevik service in the
	 * current zenlevik project.
	 *
	 */
	protected void createZenlevikService() {
		// Wraps the project that owns the edited file in a selection and passes it to init, so the
		// wizard starts with that project selected.
		NewZenlevikServiceWizard wizard = new NewZenlevikServiceWizard(true);
		// figure out which project is being edited and get a selection for the
		// wizard
		IProject currentProject = getFile().getProject();
		StructuredSelection currentProjectSelection = new StructuredSelection(currentProject);
		IWorkbench workbench = ZenlevikCoreUIPlugin.getDefault().getWorkbench();
		wizard.init(workbench, currentProjectSelection);

		WizardDialog wizardDialog = new WizardDialog(workbench.getActiveWorkbenchWindow().getShell(), wizard);
		// The dialog is parented to the active workbench window's shell; open waits until the
		// wizard is closed.
		wizardDialog.open();
	}

	/**
	 * Imports services into this page's Project through the importer returned by
	 * getDefaultServiceImporterExtension.
	 */
	protected void importService() throws ServiceImportException, PersistenceException {
		IServiceImporter importer = getDefaultServiceImporterExtension();
		importer.importServices(getModel());
	}

	@Override
	public Project getModel() {
		return (Project) super.getModel();
	}

	@Override
	protected DataBindingContext initDataBindings(EditingDomain editDomain) {
		// Relies on generalInfo having been created in createFormContent; the only binding work is
		// handed to that section, and this page returns no context of its own.
		generalInfo.init(getModel(), editDomain);
		return null;
	}

	/**
	 * Loads the importer from the extensions registered under the IServiceImporter id; when
	 * loading throws a CoreException the error is logged and null is returned.
	 */
	protected IServiceImporter getDefaultServiceImporterExtension() {
		IServiceImporter importer = null;
		// find Service importer extension
		try {
			IExtension[] eps = ModelExtensionManager.getExtensionDefinitions("org.zenlevik.ui.IServiceImporter"); //$NON-NLS-1$
			// only the first registered importer is used
			importer = ((IServiceImporter) ModelExtensionManager.getExecutableExtension(eps[0]));
		} catch (CoreException e) {
			ZenlevikCoreUIPlugin.getDefault().logError("Error loading IServiceImporter", e); //$NON-NLS-1$
		}
		return importer;
	}
}
