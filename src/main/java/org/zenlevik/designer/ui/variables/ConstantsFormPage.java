/*
 * Form page that shows one titled section holding a constants table. createFormContent builds the
 * layout and creates the table. initDataBindings later gives the table its container feature,
 * editing domain and model. Both initDataBindings and setWidgetIDs use the table field, so they
 * depend on createFormContent having run first.
 */
package org.zenlevik.designer.ui.variables;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * <p>A form page for editing a collection of constants {@link org.zenlevik.core.model.variable.Constant}s.</p>
 */
public class ConstantsFormPage extends DataValuesFormPage {

	/**
	 * Identifier assigned to the table widget in setWidgetIDs.
	 */
	public static final String TABLE_WIDGET_ID = "ConstantsTable";

	/**
	 * Created in createFormContent; null until then.
	 */
	private ConstantsTable constantsTable;
	
	public ConstantsFormPage(FormEditor parent, String id, String title) {
		super(parent, id, title);
	}
	
	/**
	 * @see org.zenlevik.core.ui.forms.ModelObjectFormPage#initDataBindings(org.eclipse.emf.edit.domain.EditingDomain)
	 */
	protected DataBindingContext initDataBindings(EditingDomain editDomain) {
		// The constants table needs to be told what the page is containing.
		constantsTable.setItemsContainerFeature(getItemsContainerFeature());
		// Runs after the container feature is set, because the table reads that feature when it
		// lists the existing constants.
		constantsTable.init(editDomain);
		constantsTable.setModel(getModel());
		// No binding context is produced; the table does its own model wiring through init and
		// setModel.
		return null;
	}

	/**
	 * @see org.zenlevik.core.ui.forms.ModelObjectFormPage#createFormContent(org.eclipse.ui.forms.IManagedForm)
	 */
	protected void createFormContent(IManagedForm managedForm) {
		// The inherited setup runs first, so the managed form and its toolkit are ready before the
		// body is laid out.
		super.createFormContent(managedForm);
		
		FormToolkit toolkit = managedForm.getToolkit();
		
		ScrolledForm scrolledForm = managedForm.getForm();
		Composite body = scrolledForm.getBody();

		// Vertical fill layout with 5-pixel margins and 10-pixel spacing between children, so the
		// single section takes the whole body.
		FillLayout mainLayout = new FillLayout(SWT.VERTICAL);
		mainLayout.marginWidth = 5;
		mainLayout.marginHeight = 5;
		mainLayout.spacing = 10;
		body.setLayout(mainLayout);
		toolkit.paintBordersFor(body);
		
		// Applies any title already stored through setFormTitle, now that the managed form exists.
		setPageTitle();
				
		Section section = toolkit.createSection(body, Section.TITLE_BAR | Section.DESCRIPTION | Section.EXPANDED);
		section.setText(Messages.ConstantsFormPage_sectionTitle);
		section.setDescription(Messages.ConstantsFormPage_sectionDescription);

		constantsTable = new ConstantsTable(section, SWT.NONE);
		// A grid layout hint; it only matters if the section's layout reads GridData.
		constantsTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		constantsTable.adaptWith(toolkit);

		// The table becomes the section's client, so it is shown inside the expandable section.
		section.setClient(constantsTable);
	}
	
	protected void setWidgetIDs() {
		constantsTable.setID(TABLE_WIDGET_ID);
	}

}
