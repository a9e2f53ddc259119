/*
 * Derives a default form layout from a step's model. Only the first model interface descriptor is
 * used, and each of its fields becomes a label with the capitalized field name followed by a text
 * control carrying that field name, which grabs horizontal space and fills horizontally. The
 * result is a single grid-layout composite, or null when the model has no interface descriptors.
 */
package org.zenlevik.designer.ui.step.generator;

import java.util.Iterator;

import org.zenlevik.core.step.descriptor.CompositeDescriptor;
import org.zenlevik.core.step.descriptor.GridDataDescriptor;
import org.zenlevik.core.step.descriptor.LabelControlDescriptor;
import org.zenlevik.core.step.descriptor.LayoutDescriptor;
import org.zenlevik.core.step.descriptor.ModelFieldDescriptor;
import org.zenlevik.core.step.descriptor.ModelInterfaceDescriptor;
import org.zenlevik.core.step.descriptor.StepDescriptor;
import org.zenlevik.core.step.descriptor.TextControlDescriptor;
import org.zenlevik.core.util.StringUtils;

/**
 * Property section descriptor generator.
 * 
 */
public class PropertySectionDescriptorGenerator {

    /**
     * Generate properties section descriptor based on model descriptor.
     * 
     * @param stepDescriptor
     *            step descriptor
     * @return descriptor of properties page
     */
    public CompositeDescriptor generate(StepDescriptor stepDescriptor) {
        Iterator<ModelInterfaceDescriptor> iterator = stepDescriptor.getModelDescriptor().getModelInterfaceDescriptors().iterator();
        // Any interface descriptors after the first are ignored.
        if (iterator.hasNext()) {
            ModelInterfaceDescriptor modelInterfaceDescriptor = iterator.next();

            // Composite
            CompositeDescriptor compositeDescriptor = new CompositeDescriptor();
            LayoutDescriptor layoutDescriptor = new LayoutDescriptor();
            // TODO: Externalize
            layoutDescriptor.setType("GridLayout"); //$NON-NLS-1$
            compositeDescriptor.setLayoutDescriptor(layoutDescriptor);

            // Fields
            for (ModelFieldDescriptor modelFieldDescriptor : modelInterfaceDescriptor.getFieldDescriptors()) {
                // Label
                LabelControlDescriptor labelControlDescriptor = new LabelControlDescriptor();
                labelControlDescriptor.setParentDescriptor(compositeDescriptor);
                // Adding the label and then the text control for each field gives consecutive
                // pairs, one per row of the two-column grid the code generator emits.
                labelControlDescriptor.setText(StringUtils.capitalizeFirstCharacter(modelFieldDescriptor.getFieldName()));
                compositeDescriptor.getControlDescriptors().add(labelControlDescriptor);

                // Text
                TextControlDescriptor textControlDescriptor = new TextControlDescriptor();
                textControlDescriptor.setParentDescriptor(compositeDescriptor);
                textControlDescriptor.setModelFieldName(modelFieldDescriptor.getFieldName());
                compositeDescriptor.getControlDescriptors().add(textControlDescriptor);
                // Only the text control gets grid data here; the label keeps whatever layout data
                // descriptor it starts with.
                GridDataDescriptor gridDataDescriptor = new GridDataDescriptor();
                gridDataDescriptor.setGrabExcessHorizontalSpace(true);
                // TODO: Externalize
                gridDataDescriptor.setHorizontalAlignment("SWT.FILL"); //$NON-NLS-1$
                textControlDescriptor.setLayoutDataDescriptor(gridDataDescriptor);
            }
            return compositeDescriptor;
        }
        return null;
    }
}
