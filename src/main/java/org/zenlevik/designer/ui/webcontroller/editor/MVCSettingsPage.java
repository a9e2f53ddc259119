/*
 * Editor page that shows the web controller's MVC settings, meaning its URL mappings, through a
 * MasterDetailsPart. createFormContent titles the form and builds the part. setModel and
 * initDataBindings then pass the model and editing domain on to that part. Both of those methods
 * dereference masterDetailsPart, so they rely on createFormContent having run first.
 */
package org.zenlevik.designer.ui.webcontroller.editor;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.zenlevik.core.ui.forms.ModelObjectFormPage;
import org.zenlevik.designer.ui.webcontroller.springmvc.MasterDetailsPart;

public class MVCSettingsPage extends ModelObjectFormPage {

	private MasterDetailsPart masterDetailsPart;
	
	public MVCSettingsPage(FormEditor editor, String id, String tabTitle) {
		super(editor, id, tabTitle);
		setHelpContextID("org.zenlevik.core.doc.H312"); //$NON-NLS-1$
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm);
		FormToolkit toolkit = managedForm.getToolkit();
		ScrolledForm form = managedForm.getForm();
		toolkit.decorateFormHeading(form.getForm());
		// Fully qualified because the editor package has its own Messages class with the same
		// simple name.
		form.setText(org.zenlevik.designer.ui.webcontroller.Messages.URLMappingsPage_title);

		masterDetailsPart = new MasterDetailsPart();
		masterDetailsPart.createContent(managedForm);
	}

	protected void setWidgetIDs() {
	}

	@Override
	public void setModel(EObject modelObject) {
		super.setModel(modelObject);
		masterDetailsPart.setModel(modelObject);
	}

	@Override
	protected DataBindingContext initDataBindings(EditingDomain editDomain) {
		masterDetailsPart.setEditingDomain(editDomain);
		// The model is set again after the editing domain so the part has both in place.
		masterDetailsPart.setModel(getModel());
		// No DataBindingContext is built here; the editing domain and model are handed to the
		// master-details part instead.
		return null;
	}
	
}
