/*
 * Overview tab of the named query editor: a general information section beside an activities
 * section of links to the other tabs. createFormContent builds both in a grid of two equal-width
 * columns and registers the general section as a part of the managed form. It also adds any extra
 * links contributed under the given section key. initDataBindings hands the NamedQuery model and
 * editing domain to the general section, and setWidgetIDs tags the section and links. Both depend
 * on fields set in createFormContent.
 */
package org.zenlevik.designer.ui.namedquery.editor;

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
import org.zenlevik.core.model.data.NamedQuery;
import org.zenlevik.core.ui.forms.ModelObjectFormPage;
import org.zenlevik.core.ui.images.ImageId;
import org.zenlevik.core.ui.images.SharedImages;
import org.zenlevik.designer.ui.GeneralInfoSection;
import org.zenlevik.designer.ui.namedquery.Messages;
import org.zenlevik.ui.ZenlevikUIConstants;
import org.zenlevik.ui.WidgetIdentifier;

public class OverviewPage extends ModelObjectFormPage implements ZenlevikUIConstants
{
	/**
	 * Set in createFormContent; setWidgetIDs and initDataBindings read them afterwards.
	 */
	private ImageHyperlink ioLink;
	private ImageHyperlink queryTextLink;
	private Composite formBody;
	private GeneralInfoSection generalInfo;

	public OverviewPage(FormEditor editor, String id, String title)
	{
		super(editor, id, title);
		setHelpContextID("org.zenlevik.core.doc.H190"); //$NON-NLS-1$
	}

	@Override
	protected void createFormContent(IManagedForm managedForm)
	{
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
		// Adding the section as a form part puts it under the managed form's part lifecycle, such
		// as refresh and commit.
		managedForm.addPart(generalInfo);
		// Fills horizontally and grabs extra width but not height, staying at the top of its cell.
		generalInfo.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true,
				false));

		Section activitiesSection = toolkit
				.createSection(formBody, Section.TITLE_BAR);
		// This section does not grab extra width, but with equal-width columns it still gets half
		// of the row.
		activitiesSection.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false,
				false));
		activitiesSection.setText(Messages.OverviewPage_ActivitiesSection_title);

		Composite activitiesComposite = toolkit.createComposite(
				activitiesSection, SWT.NONE);
		activitiesComposite.setLayout(new TableWrapLayout());
		toolkit.paintBordersFor(activitiesComposite);
		activitiesSection.setClient(activitiesComposite);

		ioLink = toolkit.createImageHyperlink(activitiesComposite, SWT.NONE);
		// The href matches the id of the inputs/outputs page added in
		// NamedQueryFormEditor.addPages, and the same show-page listener is attached to each link.
		ioLink.setHref("inputsOutputsPage"); //$NON-NLS-1$
		ioLink.setImage(SharedImages.getInstance().getImage(ImageId.VARIABLES__INPUTOUTPUT_SMALL));
		ioLink.setText(Messages.OverviewPage_inputsOutputsLink_text);
		ioLink.addHyperlinkListener(getShowPageHyperlinkListener());

		queryTextLink = toolkit.createImageHyperlink(activitiesComposite, SWT.NONE);
		queryTextLink.setHref("queryTextPage"); //$NON-NLS-1$
		queryTextLink.setImage(SharedImages.getInstance().getImage(ImageId.CORE_TYPE_SMALL__NAMEDQUERY));
		queryTextLink.setText(Messages.OverviewPage_queryTextLink_text);
		queryTextLink.addHyperlinkListener(getShowPageHyperlinkListener());

		// Further links registered under this key are added to the same composite, after the two
		// built-in ones.
		getLinksFromExtensions(toolkit, activitiesComposite,
				"NamedQueryEditor.Overview.Activity.Tabs.Section"); //$NON-NLS-1$
	}	

	protected void setWidgetIDs()
	{
		// Fixed IDs for the general section and both built-in links; the contributed links get
		// none here.
		generalInfo.setID("NamedQueryEditor.Overview.GeneralInfo"); //$NON-NLS-1$
		
		WidgetIdentifier.setID(ioLink, "NamedQueryEditor.Overview.InputsOutputsLink"); //$NON-NLS-1$
		WidgetIdentifier.setID(queryTextLink, "NamedQueryEditor.Overview.QueryTextLink"); //$NON-NLS-1$
	}

	@Override
	public NamedQuery getModel() {
		// The cast holds because the page is added by NamedQueryFormEditor, whose model is a
		// NamedQuery.
		return (NamedQuery)super.getModel();
	}
	
	@Override
	protected DataBindingContext initDataBindings(EditingDomain editDomain)
	{
		// Binding is handed entirely to the general section; no DataBindingContext is returned.
		generalInfo.init(getModel(), editDomain);
		return null;
	}
}
