/*
 * Builds the overview tab of the exception editor: a one-column form holding a general-information
 * section bound to the model and an activities section with a hyperlink to the generated-artifacts
 * page. createFormContent creates the generalInfo field, and both setWidgetIDs and
 * initDataBindings use it, so they depend on createFormContent having run first. The general
 * section is registered with the managed form as a part. The activities section is a plain Section
 * that shows no model data.
 */
package org.zenlevik.designer.ui.exception;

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
import org.zenlevik.core.ui.forms.ModelObjectFormPage;
import org.zenlevik.core.ui.images.ImageId;
import org.zenlevik.core.ui.images.SharedImages;
import org.zenlevik.designer.ui.GeneralInfoSection;
import org.zenlevik.ui.ZenlevikUIConstants;

public class OverviewPage
  extends ModelObjectFormPage
  implements ZenlevikUIConstants {

  private GeneralInfoSection generalInfo;

  private ImageHyperlink codeGenerationLink;

  public OverviewPage(FormEditor editor, String id, String title) {
    super(editor, id, title);
    setHelpContextID("org.zenlevik.core.doc.H291"); //$NON-NLS-1$
  }

  @Override
  protected void createFormContent(IManagedForm managedForm) {
    super.createFormContent(managedForm);
    FormToolkit toolkit = managedForm.getToolkit();
    ScrolledForm form = managedForm.getForm();
    // Decorating the heading gives the form title the toolkit's heading style before the text is
    // set.
    toolkit.decorateFormHeading(form.getForm());
    form.setText(Messages.OverviewPage_formTitle);

    Composite formBody = form.getBody();
    // One equal-width column stacks the sections vertically, each on its own row, filling the
    // body's width.
    TableWrapLayout tableWrapLayout = new TableWrapLayout();
    tableWrapLayout.makeColumnsEqualWidth = true;
    tableWrapLayout.numColumns = 1;
    formBody.setLayout(tableWrapLayout);
    toolkit.paintBordersFor(formBody);

    // Registering the section as a managed-form part lets the form include it when it commits and
    // refreshes its parts.
    generalInfo = new GeneralInfoSection(formBody, toolkit, this);
    managedForm.addPart(generalInfo);
    // The same alignment pair is reused for the activities section below.
    TableWrapData twd_generalSection = new TableWrapData(TableWrapData.FILL, TableWrapData.TOP);
    twd_generalSection.grabHorizontal = true;
    generalInfo.setLayoutData(twd_generalSection);

    Section activitiesSection = toolkit.createSection(formBody, Section.TITLE_BAR);
    activitiesSection.setText(Messages.OverviewPage_activitiesSectionTitle);
    TableWrapData twd_activitiesSection = new TableWrapData(TableWrapData.FILL, TableWrapData.TOP);
    twd_activitiesSection.grabHorizontal = true;
    activitiesSection.setLayoutData(twd_activitiesSection);

    // The section's client composite holds the links, laid out in a single default GridLayout
    // column.
    Composite activitiesComposite = toolkit.createComposite(activitiesSection, SWT.NONE);
    activitiesComposite.setLayout(new GridLayout());
    toolkit.paintBordersFor(activitiesComposite);
    activitiesSection.setClient(activitiesComposite);

    codeGenerationLink = toolkit.createImageHyperlink(activitiesComposite, SWT.NONE);
    // The href matches the id given to the artifact definitions page in ExceptionFormEditor, so it
    // names that page.
    codeGenerationLink.setHref("generatedArtifactsPage");
    codeGenerationLink.setImage(SharedImages.getInstance().getImage(ImageId.LINKS__CODEGEN));
    codeGenerationLink.setText(Messages.OverviewPage_codeGenerationLinkText);
    codeGenerationLink.addHyperlinkListener(getShowPageHyperlinkListener());
  }

  /**
   * Uses generalInfo, so it works only after createFormContent has created the section.
   */
  protected void setWidgetIDs() {
    generalInfo.setID("ExceptionEditor.Overview.GeneralInfo"); //$NON-NLS-1$
  }

  @Override
  protected DataBindingContext initDataBindings(EditingDomain editDomain) {
    // The model is cast to the Zenlevik Exception type, not java.lang.Exception; any other model
    // type throws ClassCastException. The method returns null, so no binding context is created
    // here.
    generalInfo.init(((org.zenlevik.core.model.service.Exception) getModel()), editDomain);
    return null;
  }

}
