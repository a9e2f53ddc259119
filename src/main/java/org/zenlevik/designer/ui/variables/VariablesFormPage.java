/*
 * Builds a form page that puts a titled, described section on the page body and fills it with a
 * variables table, then wires that table to the editing domain and to the page's model.
 * createFormContent must run first, because setModel, initDataBindings and setWidgetIDs all use
 * the section or table it creates. The section description is rebuilt on every model change so
 * that it names the type of the current model.
 */
package org.zenlevik.designer.ui.variables;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.util.ModelMessages;

/**
 * Form containing a VariablesTable for editing a DesignElement's Variables.
 */
public class VariablesFormPage extends DataValuesFormPage {
	public static final String TABLE_WIDGET_ID = "VariablesTable";
	
	private VariablesTable table;
	private Section section;
	
	/**
	 * Creates the page
	 * @param editor parent editor
	 * @param id page id
	 * @param title page title
	 */
	public VariablesFormPage( FormEditor editor, String id, String title )
	{
	    super( editor, id, title );
	}
	
	/**
	 * Sets the data binding for the page
	 */
	protected DataBindingContext initDataBindings(EditingDomain editDomain)
	{
		// The container feature is set before init and setModel, because the table reads the
		// model's variable list through that feature when a model is attached.
		table.setItemsContainerFeature(getItemsContainerFeature());
		table.init(editDomain);
		table.setModel(getModel());
   	    return null;
	}

	/**
	 * Changes the model object displayed
	 */	
	public void setModel( EObject modelObject) {
		super.setModel(modelObject);
		// The model must be an IZenlevikElement; the display message for its type fills the
		// placeholder in the section description.
		ZenlevikType type = ((IZenlevikElement)getModel()).getZenlevikType();
		String description = NLS.bind(Messages.VariablesFormPage_sectionDescription, ModelMessages.getString(type));
		section.setDescription(description);
	}
	
	/**
	 * Creates the table used
	 * @param section parent composite
	 */
	protected VariablesTable createVariablesTable(Section section) {
		// Subclasses may return a specialised table; the caller sets its layout data, adapts it to
		// the toolkit and makes it the section's client.
		return new VariablesTable(section, SWT.NONE);
	}
	
	/**
	 * Creates the page contents
	 */
	@Override	
	protected void createFormContent(IManagedForm managedForm)
	{		
		super.createFormContent(managedForm);
		
		FormToolkit toolkit = managedForm.getToolkit();
		ScrolledForm scrolledForm = managedForm.getForm();
		Composite body = scrolledForm.getBody();
		
		FillLayout mainLayout = new FillLayout();
		mainLayout.marginHeight = 5;
		mainLayout.marginWidth = 5;
		
		body.setLayout(mainLayout);
		
		toolkit.paintBordersFor(body);

		setPageTitle();

		// DESCRIPTION reserves the line that setModel later fills with the type-specific text, so
		// the section must exist before any model is set.
		section = toolkit.createSection(body, Section.DESCRIPTION | Section.TITLE_BAR);
		section.setText(Messages.VariablesFormPage_sectionTitle);
		
		table = createVariablesTable(section); 
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		table.adaptWith(toolkit);

		section.setClient(table);
	}
	
	/**
	 * Sets the widget IDs.
	 */
	protected void setWidgetIDs() {
		table.setID(TABLE_WIDGET_ID);
	}
}
