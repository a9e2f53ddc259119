/*
 * Builds the edit form for a step descriptor and wires the Define button that fills in the step's
 * model. create() lays out label and field rows for name, id, title, description, model class and
 * two image locations. Pressing Define runs the inner listener. It first seeds a model interface
 * descriptor by introspection when none exists, then opens a modal model wizard. If that wizard
 * ends with OK, it appends a generated composite descriptor to the first properties section of the
 * first tab. The form, the listener and the wizard all work on the same descriptor object taken
 * from the current selection.
 */
package org.zenlevik.designer.ui.step.panel;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.zenlevik.core.step.descriptor.CompositeDescriptor;
import org.zenlevik.core.step.descriptor.ModelInterfaceDescriptor;
import org.zenlevik.core.step.descriptor.PropertiesSectionDescriptor;
import org.zenlevik.core.step.descriptor.PropertiesTabDescriptor;
import org.zenlevik.core.step.descriptor.StepDescriptor;
import org.zenlevik.designer.ui.step.generator.ModelIntrospector;
import org.zenlevik.designer.ui.step.generator.PropertySectionDescriptorGenerator;
import org.zenlevik.designer.ui.step.wizard.ModelWizard;
import org.zenlevik.ui.ZenlevikUIConstants;

public class StepDescriptorPanel extends AbstractPanel implements ZenlevikUIConstants {

    public StepDescriptorPanel(Composite parent) {
        super(parent);
    }

    @Override
    public Composite create() {

        Composite panel = super.getComposite();

        panel.setLayout(new GridLayout(2, false));

        // Step name
        Control control = getWidgetFactory().createLabelControl(panel, Messages.StepDescriptorPanel_LABEL_STEP_NAME);
        // Labels align right and claim no extra space while fields fill and grab horizontal space,
        // so the second column takes all added width when the panel is widened.
        control.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        
        control = getWidgetFactory().createTextControl(panel, "name"); //$NON-NLS-1$
        control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        
        // Step ID
        control = getWidgetFactory().createLabelControl(panel, Messages.StepDescriptorPanel_LABEL_STEP_ID);
        control.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        
        control = getWidgetFactory().createTextControl(panel, "id"); //$NON-NLS-1$
        control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        
        // Title
        control = getWidgetFactory().createLabelControl(panel, Messages.StepDescriptorPanel_LABEL_TITLE);
        control.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

        control = getWidgetFactory().createTextControl(panel, "title"); //$NON-NLS-1$
        control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        // Description
        control = getWidgetFactory().createLabelControl(panel, Messages.StepDescriptorPanel_LABEL_DESCRIPTION);
        control.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

        control = getWidgetFactory().createTextControl(panel, "description"); //$NON-NLS-1$
        control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        // Model interface
        control = getWidgetFactory().createLabelControl(panel, Messages.StepDescriptorPanel_LABEL_MODEL_INTERFACE);
        control.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

        // The model class row needs a text field and a button in the single second-column cell, so
        // both go into this nested two-column composite, which then takes that cell.
        Composite childComposite = new Composite(panel, SWT.NONE);
        GridLayout gridLayout = new GridLayout(2, false);
        // Zero spacing and margins make the nested field start and end where the plain text fields
        // in the other rows do, keeping the right column visually aligned.
        gridLayout.horizontalSpacing = 0;
        gridLayout.verticalSpacing = 0;
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;

        childComposite.setLayout(gridLayout);

        // The dotted string reaches the model class name through the step's model descriptor, the
        // same value the Define listener later copies into a new interface descriptor.
        control = getWidgetFactory().createClassControl(childComposite, "modelDescriptor.modelClassName"); //$NON-NLS-1$
        control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        
        Button button = getWidgetFactory().createButtonControl(childComposite, Messages.StepDescriptorPanel_LABEL_DEFINE);

        // Define opens the model wizard for the selected step; see the listener class below.
        button.addSelectionListener(new CreateModelSelectionListener() {
        });

        childComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        
        // Small image
        control = getWidgetFactory().createLabelControl(panel, Messages.StepDescriptorPanel_LABEL_SMALL_IMAGE);
        control.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

        control = getWidgetFactory().createImageControl(panel, "diagramDescriptor.smallImage.location"); //$NON-NLS-1$
        control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        
        // Large image
        control = getWidgetFactory().createLabelControl(panel, Messages.StepDescriptorPanel_LABEL_LARGE_IMAGE);
        control.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        
        control = getWidgetFactory().createImageControl(panel, "diagramDescriptor.largeImage.location"); //$NON-NLS-1$
        control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));


        // Registers a binding on the title property with a POLICY_NEVER strategy, so the framework
        // makes no updates in the direction that strategy covers.
        getWidgetFactory().addBinding(this, "title", new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));

        return panel;
    }

    /**
     * Handles Define by preparing the model descriptor, running the wizard and, on OK, attaching
     * generated controls to the step's properties sheet.
     */
    private class CreateModelSelectionListener extends SelectionAdapter {
        
        @Override
        public void widgetSelected(SelectionEvent e) {
            // The current selection must be a StepDescriptor; any other type throws
            // ClassCastException here, before anything is changed.
            StepDescriptor stepDescriptor = (StepDescriptor) getCurrentSelection();
            
            // Introspection runs only while the interface list is empty, so pressing Define again
            // reuses the existing entry instead of adding a duplicate; the new entry is named
            // after the model class name typed in the form.
            if (stepDescriptor.getModelDescriptor().getModelInterfaceDescriptors().size() == 0) {
                ModelInterfaceDescriptor modelInterfaceDescriptor = 
                        new ModelIntrospector().getModelInterfaceDescriptor(getTemplateSection().getProject(), stepDescriptor);
                
                modelInterfaceDescriptor.setInterfaceName(stepDescriptor.getModelDescriptor().getModelClassName());
                stepDescriptor.getModelDescriptor().getModelInterfaceDescriptors().add(modelInterfaceDescriptor);
            }
            
            // A fresh shell parents the dialog, and setBlockOnOpen(true) makes open() return only
            // once the wizard closes; the finally block disposes that shell even if open() throws.
            Shell dialogShell = new Shell(Display.getDefault());
            WizardDialog wizardDialog = new WizardDialog(dialogShell,
                    new ModelWizard(stepDescriptor.getModelDescriptor()));

            wizardDialog.setBlockOnOpen(true);
            try {
                wizardDialog.open();
            } finally {
                dialogShell.dispose();
            }

            // Cancelling leaves the properties sheet untouched. On OK the sheet must hold at least
            // one tab, and that tab at least one section, otherwise get(0) throws
            // IndexOutOfBoundsException.
            if (wizardDialog.getReturnCode() == Window.OK) {

                // The generated controls go into the first section of the first tab
                PropertiesSectionDescriptor propertiesSectionDescriptor = (PropertiesSectionDescriptor) ((PropertiesTabDescriptor) stepDescriptor
                        .getDiagramDescriptor().getPropertiesSheetDescriptor().getPropertiesTabDescriptors()
                        .get(0)).getPropertiesSectionDescriptors().get(0);

                CompositeDescriptor compositeDescriptor = new PropertySectionDescriptorGenerator()
                        .generate(stepDescriptor);

                // A null result from the generator adds nothing, so the section keeps only its
                // previous controls.
                if (compositeDescriptor != null) {
                    propertiesSectionDescriptor.getControlDescriptors().add(compositeDescriptor);
                }
            }
        }
    }

    @Override
    public boolean shouldRefresh() {
        return true;
    }

}
