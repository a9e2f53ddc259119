/*
 * Produces the source of a property-section class extending StepPropertySection from a
 * PropertiesSectionDescriptor, whose section class name also decides the output file.
 * generateClass writes the package line, fixed imports and class header, then a single create
 * method. That method's body walks the descriptor's control tree recursively: each composite emits
 * a GridLayout, each label or text control emits a createLabelControl, createTextControl or
 * createMultiLineTextControl call, and GridData settings follow when a control's grid data is not
 * default. Every emitted statement assigns into the shared locals gridLayout, gridData and control
 * declared at the top of create.
 */
package org.zenlevik.designer.ui.step.generator;

import java.io.PrintWriter;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.zenlevik.core.step.descriptor.CompositeDescriptor;
import org.zenlevik.core.step.descriptor.ControlDescriptor;
import org.zenlevik.core.step.descriptor.GridDataDescriptor;
import org.zenlevik.core.step.descriptor.LabelControlDescriptor;
import org.zenlevik.core.step.descriptor.LayoutDataDescriptor;
import org.zenlevik.core.step.descriptor.PropertiesSectionDescriptor;
import org.zenlevik.core.step.descriptor.TextControlDescriptor;

/**
 * Property section code generator.
 * 
 */
public class PropertySectionCodeGenerator extends AbstractCodeGenerator {

    private PropertiesSectionDescriptor propertiesSectionDescriptor;

    /**
     * Constructor.
     * 
     * @param project
     *            project
     * @param sourceFolderName
     *            source folder name
     * @param propertiesSectionDescriptor
     *            properties section descriptor
     */
    public PropertySectionCodeGenerator(IProject project, String sourceFolderName,
            PropertiesSectionDescriptor propertiesSectionDescriptor) {
        // The section class name is the fully qualified name that the base class splits into
        // package, class and file path.
        super(project, sourceFolderName, propertiesSectionDescriptor.getSectionClassName());
        this.propertiesSectionDescriptor = propertiesSectionDescriptor;
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.zenlevik.designer.ui.step.generator.AbstractCodeGenerator#generateClass(java.lang.String,
     *      java.lang.String, java.io.PrintWriter)
     */
    @Override
    protected void generateClass(String packageName, String className, PrintWriter out) {
        // Zero keeps the class header unindented; members start one tab in.
        int tabIndex = 0;

        // Package
        if (packageName.length() > 0) {
            // A class in the default package gets no package line.
            out.println("package " + packageName + ";"); //$NON-NLS-1$ //$NON-NLS-2$
            out.println();
        }

        // Imports
        out.println("import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;"); //$NON-NLS-1$
        out.println("import org.eclipse.swt.layout.GridLayout;"); //$NON-NLS-1$
        out.println("import org.eclipse.swt.layout.GridData;"); //$NON-NLS-1$
        out.println("import org.eclipse.swt.widgets.Composite;"); //$NON-NLS-1$
        out.println("import org.eclipse.swt.widgets.Control;"); //$NON-NLS-1$
        out.println("import org.eclipse.swt.SWT;"); //$NON-NLS-1$
        out.println();
        out.println("import org.zenlevik.core.ui.actiondesigner.sheet.StepPropertySection;"); //$NON-NLS-1$
        out.println();

        // Class definition
        out.println("public class " + className + " extends StepPropertySection {"); //$NON-NLS-1$ //$NON-NLS-2$

        generateCreateMethod(out, tabIndex + 1);

        // Close class definition
        out.println("}"); //$NON-NLS-1$

    }

    private void generateCreateMethod(PrintWriter out, int tabIndex) {
        printTabs(out, tabIndex).println("@Override");
        // The post-increment prints the signature at the given level and moves the body one level
        // deeper; the closing brace uses tabIndex - 1 to return to the signature's level.
        printTabs(out, tabIndex++).println(
                "public void create(Composite parent, TabbedPropertySheetPage tabbedPropertySheetPage) {");
        printTabs(out, tabIndex).println("GridLayout gridLayout;");
        printTabs(out, tabIndex).println("GridData gridData;");
        printTabs(out, tabIndex).println("Control control;");
        // Example: called with 1, the signature has one tab, the body two, and the closing brace
        // one.
        generateControls(this.propertiesSectionDescriptor.getControlDescriptors(), out, tabIndex);
        printTabs(out, tabIndex - 1).println("}");
    }

    /**
     * Descriptor kinds other than the three handled here produce no output.
     */
    private void generateControls(List<ControlDescriptor> controlDescriptors, PrintWriter out, int tabIndex) {
        for (ControlDescriptor controlDescriptor : controlDescriptors) {
            if (controlDescriptor instanceof CompositeDescriptor) {
                generateComposite((CompositeDescriptor) controlDescriptor, out, tabIndex);
            } else if (controlDescriptor instanceof LabelControlDescriptor) {
                generateLabelControl((LabelControlDescriptor) controlDescriptor, out, tabIndex);
            } else if (controlDescriptor instanceof TextControlDescriptor) {
                generateTextControl((TextControlDescriptor) controlDescriptor, out, tabIndex);
            }
        }
    }

    /**
     * No new Composite is emitted: the layout is set on parent, and nested controls are written at
     * the same indent and also created on parent.
     */
    private void generateComposite(CompositeDescriptor compositeDescriptor, PrintWriter out, int tabIndex) {
        out.println();
        printTabs(out, tabIndex).println("gridLayout = new GridLayout();");
        // Two columns match the label and text pair that PropertySectionDescriptorGenerator adds
        // for each field.
        printTabs(out, tabIndex).println("gridLayout.numColumns = 2;");
        printTabs(out, tabIndex).println("parent.setLayout(gridLayout);");
        generateControls(compositeDescriptor.getControlDescriptors(), out, tabIndex);
    }

    private void generateLabelControl(LabelControlDescriptor labelControlDescriptor, PrintWriter out, int tabIndex) {
        out.println();
        // The label text is put inside a string literal with quotes and backslashes escaped.
        printTabs(out, tabIndex).println("control = createLabelControl(parent, \"" + escapeStringLiteral(labelControlDescriptor.getText()) + "\");");
        generateLayoutData(labelControlDescriptor.getLayoutDataDescriptor(), out, tabIndex);
    }

    private static String escapeStringLiteral(String text) {
        // String.valueOf turns a null text into "null"; backslashes are doubled before quotes are
        // escaped, so the backslash added for a quote is not doubled again, e.g. a"b\c becomes
        // a\"b\\c.
        return String.valueOf(text).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private void generateTextControl(TextControlDescriptor textControlDescriptor, PrintWriter out, int tabIndex) {
        out.println();
        // The multi-line flag selects which create helper is emitted; both receive the model field
        // name as their string argument.
        if (textControlDescriptor.isMultiLine()) {
            printTabs(out, tabIndex).println(
                    "control = createMultiLineTextControl(parent, \"" + textControlDescriptor.getModelFieldName() + "\");");
        } else {
            printTabs(out, tabIndex)
                    .println("control = createTextControl(parent, \"" + textControlDescriptor.getModelFieldName() + "\");");
        }
        generateLayoutData(textControlDescriptor.getLayoutDataDescriptor(), out, tabIndex);
    }

    private void generateLayoutData(LayoutDataDescriptor layoutDataDescriptor, PrintWriter out, int tabIndex) {
        // Layout data of any other kind, or null, emits nothing.
        if (layoutDataDescriptor instanceof GridDataDescriptor) {
            generateGridData((GridDataDescriptor) layoutDataDescriptor, out, tabIndex);
        }
    }

    private void generateGridData(GridDataDescriptor gridDataDescriptor, PrintWriter out, int tabIndex) {
        // Default grid data emits no statements at all.
        if (gridDataDescriptor.isDefault()) {
            return;
        }
        printTabs(out, tabIndex).println("gridData = new GridData();");
        printTabs(out, tabIndex).println("gridData.grabExcessHorizontalSpace = " + gridDataDescriptor.isGrabExcessHorizontalSpace()
                + ";");
        printTabs(out, tabIndex).println("gridData.grabExcessVerticalSpace = " + gridDataDescriptor.isGrabExcessVerticalSpace() + ";");
        // Alignment values are pasted in as Java expressions, so "SWT.FILL" becomes
        // gridData.horizontalAlignment = SWT.FILL; which is why SWT is among the imports.
        printTabs(out, tabIndex).println("gridData.horizontalAlignment = " + gridDataDescriptor.getHorizontalAlignment() + ";");
        printTabs(out, tabIndex).println("gridData.verticalAlignment = " + gridDataDescriptor.getVerticalAlignment() + ";");
        // This targets the control assigned by the preceding create call, so it must come after
        // that call.
        printTabs(out, tabIndex).println("control.setLayoutData(gridData);");
    }

}
