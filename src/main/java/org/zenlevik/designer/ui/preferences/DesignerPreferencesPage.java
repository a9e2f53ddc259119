/*
 * Preference page for the designer editors, backed by the core UI plugin's preference store. It
 * shows a bold instruction header, a live-validation checkbox, and two combos for default variable
 * and field types. The combo choices are built once, when the class loads, from the primitive type
 * lists by buildNameValuePairs, and spacer labels fill the two-column grid.
 */
package org.zenlevik.designer.ui.preferences;

import java.util.List;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.zenlevik.core.model.type.PrimitiveType;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.providers.ZenlevikElementLabelProvider;
import org.zenlevik.ui.util.EclipseUIUtils;

/**
 * Preferences page for Zenlevik
 */
public class DesignerPreferencesPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage
{
    /**
     * Constants for the default primitive type combo boxes
     */
    private static final String[][] ConstantTypes = buildNameValuePairs(PrimitiveType.CONSTANT_TYPES);

    /**
     * Constants for the default primitive type combo boxes
     */
    private static final String[][] FieldTypes = buildNameValuePairs(PrimitiveType.VALUES);

    /**
     * Takes a list of primitive types & produces an array usable for a combo box
     * @param primitives
     * @return
     */
    protected static String[][] buildNameValuePairs(List<PrimitiveType> primitives)
    {
        // One row per primitive, so an empty list gives an empty combo; e.g. two primitives give a
        // 2x2 array.
        String[][] result = new String[primitives.size()][2];
        for (int i = 0; i < primitives.size(); i++)
        {
            // Column 0 is the label shown in the combo, taken from the default Zenlevik element
            // label provider.
            result[i][0] = ZenlevikElementLabelProvider.DEFAULT_INSTANCE.getText(primitives.get(i));
            // Column 1, the literal, is what the ComboFieldEditor saves under the preference key.
            result[i][1] = primitives.get(i).getLiteral();
        }
        return result;
    }

    /**
     * Constructs the page
     */
    public DesignerPreferencesPage()
    {
        super(FieldEditorPreferencePage.GRID);
        // Unlike the other pages, these keys live in the UI plugin's own preference store.
        setPreferenceStore(ZenlevikCoreUIPlugin.getDefault().getPreferenceStore());
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors()
     */
    @Override
    public void createFieldEditors()
    {
        Composite header = new Composite(getFieldEditorParent(), SWT.NONE);
        FillLayout headerLayout = new FillLayout(SWT.VERTICAL);
        header.setLayout(headerLayout);
        // Set after setLayout but on the same FillLayout object, so the 10-pixel vertical margin
        // still applies.
        headerLayout.marginHeight = 10;
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        // Spans both grid columns so the header sits above the label/editor pairs.
        gridData.horizontalSpan = 2;
        header.setLayoutData(gridData);

        Label instructions = new Label(header, SWT.WRAP);
        instructions.setText(Messages.DesignerPreferencesPage_instructions);
        EclipseUIUtils.makeBold(instructions);
        // add padding
        new Label(header, SWT.SEPARATOR | SWT.HORIZONTAL);

        addField(new BooleanFieldEditor(UIPreferenceConstants.ENABLE_IN_MEMORY_VALIDATION,
                Messages.DesignerPreferencesPage_enableLiveValidationLabel, getFieldEditorParent()));

        // Four empty labels fill two full rows of the two-column grid, spacing the checkbox from
        // the combos.
        new Label(getFieldEditorParent(), SWT.NONE);
        new Label(getFieldEditorParent(), SWT.NONE);
        new Label(getFieldEditorParent(), SWT.NONE);
        new Label(getFieldEditorParent(), SWT.NONE);
        // The variable type combo offers only PrimitiveType.CONSTANT_TYPES, while the field type
        // combo below offers all PrimitiveType.VALUES.
        addField(new ComboFieldEditor(UIPreferenceConstants.DEFAULT_VARIABLE_TYPE,
                Messages.DesignerPreferencesPage_defaultVariableTypeLabel, ConstantTypes, getFieldEditorParent()));
        addField(new ComboFieldEditor(UIPreferenceConstants.DEFAULT_FIELD_TYPE,
                Messages.DesignerPreferencesPage_defaultFieldTypeLabel, FieldTypes, getFieldEditorParent()));

        // Two trailing empty labels add one blank row after the combos.
        new Label(getFieldEditorParent(), SWT.NONE);
        new Label(getFieldEditorParent(), SWT.NONE);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
     */
    @Override
    public void init(IWorkbench workbench)
    {

    }
}
