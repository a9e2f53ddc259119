/*
 * Form page that edits a named query's input and output variables in two side-by-side sections,
 * each holding a VariablesTable. createFormContent builds the sections and tables.
 * initDataBindings later points each table at its list feature of the NamedQuery, initializes it
 * with the editing domain and gives it the model. setWidgetIDs tags the tables with fixed IDs.
 * Both later steps use the tables created in createFormContent, so that method must run first.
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
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.zenlevik.core.model.data.DataPackage;
import org.zenlevik.core.ui.forms.ModelObjectFormPage;
import org.zenlevik.designer.ui.namedquery.Messages;
import org.zenlevik.ui.forms.SectionExpansionGridModifier;

public class InputsOutputsPage extends ModelObjectFormPage
{
	/**
	 * Both tables are created in createFormContent and stay null until then.
	 */
	private VariablesTable outputsTable;
	private VariablesTable inputsTable;
	
	/**
	 * Public constants applied by setWidgetIDs to the inputs and outputs tables.
	 */
	public static final String INPUTS_WIDGET_ID = "InputsTable"; //$NON-NLS-1$
	public static final String OUTPUTS_WIDGET_ID = "OutputsTable"; //$NON-NLS-1$
	
	public InputsOutputsPage(FormEditor editor, String id, String title)
	{
		super(editor, id, title);
		
		setHelpContextID("org.zenlevik.core.doc.H191"); //$NON-NLS-1$
	}
	
	@Override
	protected DataBindingContext initDataBindings(EditingDomain editDomain)
	{
		// Deal with inputs
		inputsTable.setItemsContainerFeature(DataPackage.eINSTANCE.getNamedQuery_Inputs());	
		inputsTable.init(editDomain);
		inputsTable.setModel(getModel());

		// Deal with outputs
		outputsTable.setItemsContainerFeature(DataPackage.eINSTANCE.getNamedQuery_Outputs());
		outputsTable.init(editDomain);
		outputsTable.setModel(getModel());
		
		// No DataBindingContext is created here; the tables are wired directly to the model and
		// editing domain.
		return null;
	}

	@Override
	protected void createFormContent(IManagedForm managedForm)
	{
		super.createFormContent(managedForm);
		
		FormToolkit toolkit = managedForm.getToolkit();
		ScrolledForm scrolledForm = managedForm.getForm();
		Composite body = scrolledForm.getBody();
		GridLayout gridLayout = new GridLayout();
		// Two columns place the inputs section on the left and the outputs section on the right;
		// each fills its cell and grabs extra space in both directions, so they share the spare
		// room.
		gridLayout.numColumns = 2;
		body.setLayout(gridLayout);
		scrolledForm.setText(Messages.InputsOutputsPage_title);

		toolkit.paintBordersFor(body);
		
		Section inputsSection = toolkit.createSection(body,
				Section.DESCRIPTION | ExpandableComposite.TITLE_BAR);
		inputsSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		inputsSection.setDescription(Messages.InputsOutputsPage_InputsSection_description);
		inputsSection.setText(Messages.InputsOutputsPage_InputsSection_title);
		inputsTable = new VariablesTable(inputsSection, SWT.NONE);
		// The prefix comes from the localized messages, so the inputs and outputs tables get
		// different prefixes.
		inputsTable.setIdPrefix(Messages.InputsOutputsPage_InputsSection_inputPrefix);
		inputsTable.adaptWith(toolkit);
		inputsSection.setClient(inputsTable);
		// The same grid modifier is attached to both sections.
		SectionExpansionGridModifier.attachTo(inputsSection);
		
		Section outputsSection = toolkit.createSection(body,
				Section.DESCRIPTION | ExpandableComposite.TITLE_BAR);
		outputsSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		outputsSection.setDescription(Messages.InputsOutputsPage_OutputsSection_description);
		outputsSection.setText(Messages.InputsOutputsPage_outputsSection_title);
		outputsTable = new VariablesTable(outputsSection, SWT.NONE);
		outputsTable.setIdPrefix(Messages.InputsOutputsPage_OutputsSection_outputPrefix);
		outputsTable.adaptWith(toolkit);
		outputsSection.setClient(outputsTable);
		SectionExpansionGridModifier.attachTo(outputsSection);
	}
	
	protected void setWidgetIDs()
	{
		inputsTable.setID(INPUTS_WIDGET_ID);
		outputsTable.setID(OUTPUTS_WIDGET_ID);
	}
}
