/*
 * Web application page of the project editor: a single section with a text field for the default
 * URL mapping suffix. createFormContent creates the field and initDataBindings binds it to a
 * feature of the edited model through the editing domain, so the bindings can only be set up after
 * the content exists. Updates flow both ways, and the model takes the typed text only when the
 * field loses focus.
 */
package org.zenlevik.designer.ui.project.editor;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.edit.EMFEditObservables;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.zenlevik.core.ui.forms.ModelObjectFormPage;
import org.zenlevik.designer.ui.project.Messages;
import org.zenlevik.ui.databinding.EMFUpdateValueStrategy;

public class WebApplicationPage extends ModelObjectFormPage {

	public static final String TABLE_WIDGET_ID = "ProjectEditor.ViewMappings.table";
	/**
	 * Created in createFormContent and read in initDataBindings.
	 */
	private Text actionURLExtensionField;

	/**
	 * Default constructor method
	 * @param editor
	 * @param id
	 * @param title
	 */
	public WebApplicationPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
		// setup help
		setHelpContextID("org.zenlevik.core.doc.H124");
	}

	@Override
	protected DataBindingContext initDataBindings(EditingDomain editDomain) {
		DataBindingContext dataBindingContext = new DataBindingContext();
		//bind extension field
		IObservableValue extensionFieldObservable = WidgetProperties.text(SWT.FocusOut).observe(actionURLExtensionField);
		// observe the model feature at index 10 of the web application class
		IObservableValue urlMappingValueModel = EMFEditObservables.observeValue(editDomain, getModel(), getModel().eClass().getEStructuralFeature(10));
		// POLICY_UPDATE in both directions pushes changes immediately each way; going through
		// editDomain makes model changes commands of the editing domain.
		dataBindingContext.bindValue(extensionFieldObservable,urlMappingValueModel, new EMFUpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE), new EMFUpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE));
		return dataBindingContext;
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm);
		FormToolkit toolkit = managedForm.getToolkit();
		ScrolledForm scrolledForm = managedForm.getForm();
		// create main contents
		Composite composite = scrolledForm.getBody();
		// One column of equal width, with 20 pixels of vertical spacing between stacked sections.
		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.verticalSpacing = 20;
		composite.setLayout(gridLayout);
		toolkit.paintBordersFor(composite);

		// add page title
		scrolledForm.setText(Messages.ViewAliasesPage_title);
		
		Section actionMappingSection = toolkit.createSection(composite, ExpandableComposite.TITLE_BAR);
		actionMappingSection.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// add title for URL mappings section
		actionMappingSection.setText(Messages.WebApplicationPage_urlMappingsSectionLabel);
		Composite webAppComposite = toolkit.createComposite(actionMappingSection);
		// Two columns place the suffix label to the left of its text field.
		webAppComposite.setLayout(new GridLayout(2, false));
		actionMappingSection.setClient(webAppComposite);
		
		toolkit.createLabel(webAppComposite, Messages.WebApplicationPage_defaultURLMappingSuffixLabel);
		// Created empty; its text comes from the model once initDataBindings binds it.
		actionURLExtensionField = toolkit.createText(webAppComposite, "");
		actionURLExtensionField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	}
	
	protected void setWidgetIDs() {
	}

}
