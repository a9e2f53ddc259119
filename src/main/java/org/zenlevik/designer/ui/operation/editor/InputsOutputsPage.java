/*
 * Form page that lays out two side-by-side sections, one for a method's argument table and one for
 * its return-value table, both styled by the form toolkit. createFormContent builds the widgets.
 * initDataBindings then hands each table the editing domain and the page model. It depends on the
 * table fields that createFormContent assigns, so it must run after it, as must setWidgetIDs. The
 * inputs table is told which feature holds its rows; the outputs table fixes its own.
 */
package org.zenlevik.designer.ui.operation.editor;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.zenlevik.core.model.bean.BeanPackage;
import org.zenlevik.core.ui.forms.ModelObjectFormPage;
import org.zenlevik.designer.ui.operation.Messages;

/**
 * A Form Page for editing method arguments (<code>Method.inputs</code>) and return value (<code>Method.output</code>)
 * 
 */
public class InputsOutputsPage extends ModelObjectFormPage
{
    /**
     * Identifiers given to the two tables by setWidgetIDs.
     */
    public static final String INPUTS_WIDGET_ID = "InputsTable";
    public static final String OUTPUTS_WIDGET_ID = "OutputsTable";

    /**
     * a table for editing return value of the method
     */
    private OutputsTable outputsTable;

    /**
     * a table for editing argument list of the method
     */
    private InputsTable inputsTable;

    /**
     * constructor
     * 
     * @param editor
     *            a containing Form Editor
     * @param id
     *            a page ID
     * @param title
     *            a page title
     */
    public InputsOutputsPage(FormEditor editor, String id, String title)
    {
        super(editor, id, title);
        // Links this page to its help topic.
        setHelpContextID("org.zenlevik.core.doc.H203"); //$NON-NLS-1$
    }

    @Override
    protected DataBindingContext initDataBindings(EditingDomain editDomain)
    {
        BeanPackage bPackage = BeanPackage.eINSTANCE;

        // Must come before init and setModel. InputsTable keeps no default container feature, and
        // its getModelVariables passes that feature to eGet.
        inputsTable.setItemsContainerFeature(bPackage.getMethod_Inputs());
        inputsTable.init(editDomain);
        // InputsTable.setModel dereferences its data type context. That context is only assigned
        // while its column editors are initialized, so those editors must exist by now.
        inputsTable.setModel(getModel());

        // OutputsTable needs no container feature call, because its getItemsContainerFeature
        // always returns Method outputs.
        outputsTable.init(editDomain);
        outputsTable.setModel(getModel());

        // The page builds no binding context of its own; the tables are wired only through init
        // and setModel.
        return null;
    }

    @Override
    protected void createFormContent(IManagedForm managedForm)
    {
        super.createFormContent(managedForm);

        FormToolkit toolkit = managedForm.getToolkit();
        ScrolledForm scrolledForm = managedForm.getForm();
        Composite body = scrolledForm.getBody();
        // Two columns place the inputs and outputs sections next to each other. Each section's
        // GridData grabs extra space in both directions, so they share the width equally.
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        body.setLayout(gridLayout);

        scrolledForm.setText(Messages.InputsOutputsPage_title);

        // Draws the toolkit's flat borders around the adapted controls inside the body.
        toolkit.paintBordersFor(body);

        Section inputsSection = toolkit.createSection(body, Section.TITLE_BAR | Section.DESCRIPTION);
        inputsSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        inputsSection.setDescription(Messages.InputsOutputsPage_InputsSection_description);
        inputsSection.setText(Messages.InputsOutputsPage_InputsSection_title);
        // The table becomes the section's client. This makes it the area that shows under the
        // section's title and description.
        inputsTable = new InputsTable(inputsSection, SWT.NONE);
        inputsTable.adaptWith(toolkit);
        inputsSection.setClient(inputsTable);

        Section outputsSection = toolkit.createSection(body, Section.TITLE_BAR | Section.DESCRIPTION);
        outputsSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        outputsSection.setDescription(Messages.InputsOutputsPage_OutputsSection_description);
        outputsSection.setText(Messages.InputsOutputsPage_outputsSection_title);
        outputsTable = new OutputsTable(outputsSection, SWT.NONE);
        outputsTable.adaptWith(toolkit);
        outputsSection.setClient(outputsTable);
    }

    /**
     * Uses the table fields assigned in createFormContent, so it may only be called after that
     * method.
     */
    protected void setWidgetIDs()
    {
        inputsTable.setID(INPUTS_WIDGET_ID);
        outputsTable.setID(OUTPUTS_WIDGET_ID);
    }
}
