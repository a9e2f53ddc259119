/*
 * Preference page for code generation settings, kept in the instance-scope store for
 * "org.zenlevik.core". It holds four boolean switches and one combo for what to do with errored
 * files. Each editor is bound to a string key, and FieldEditorPreferencePage loads and saves these
 * values through the store set in the constructor.
 */
package org.zenlevik.designer.ui.preferences;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.zenlevik.ui.preferences.BooleanFieldEditor;

public class CodeGenerationPreferencesPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage
{
    public CodeGenerationPreferencesPage()
    {
        super(FieldEditorPreferencePage.GRID);
        // The store must be set before createFieldEditors runs, because each field editor reads
        // and writes its key through this store.
        setPreferenceStore(new ScopedPreferenceStore(new InstanceScope(), "org.zenlevik.core"));
    }

    @Override
    public void createFieldEditors()
    {
        BooleanFieldEditor booleanEditor;

        // One local variable is reused for each checkbox; addField has already registered the
        // previous editor with the page.
        booleanEditor = new BooleanFieldEditor("preferences.codegen.beautifyGeneratedXml",
                Messages.CodeGenerationPreferencesPage_BeautifyGeneratedXML_label, getFieldEditorParent());
        addField(booleanEditor);
        
        booleanEditor = new BooleanFieldEditor("preferences.codegen.deleteGeneratedFilesWithModel",
                Messages.CodeGenerationPreferencesPage_DeleteFilesOnModelDeletion_label, getFieldEditorParent());
        addField(booleanEditor);

        booleanEditor = new BooleanFieldEditor("preferences.codegen.beautifyGeneratedJava",
                Messages.CodeGenerationPreferencesPage_BeautifyGeneratedJava_label, getFieldEditorParent());
        addField(booleanEditor);

        booleanEditor = new BooleanFieldEditor("preferences.codegen.mergeGeneratedJava",
                Messages.CodeGenerationPreferencesPage_MergeGeneratedJava_label, getFieldEditorParent());
        addField(booleanEditor);
        
        // The combo saves the value column of getErroredFileActions, not the label, under its key.
        ComboFieldEditor errorActionFieldEditor = new ComboFieldEditor(
                "preferences.codegen.erroredFilesAction",
                Messages.CodeGenerationPreferencesPage_ERRORS_COMBO_LABEL, getErroredFileActions(), getFieldEditorParent());
        addField(errorActionFieldEditor);

    }

    /**
     * Returns label/value rows for the combo, e.g. row 0 shows the backup label and stores
     * "BACKUP".
     */
    protected String[][] getErroredFileActions() {
        // Three rows of two columns: column 0 is the displayed text and column 1 is the value
        // saved to the store.
        String[][] labelsAndValues = new String[3][2];
        labelsAndValues[0][0] = Messages.CodeGenerationPreferencesPage_BACKUP_ACTION_LABEL;
        labelsAndValues[0][1] = "BACKUP";
        
        labelsAndValues[1][0] = Messages.CodeGenerationPreferencesPage_OVERWRITE_ACTION_LABEL;
        labelsAndValues[1][1] = "OVERWRITE";

        labelsAndValues[2][0] = Messages.CodeGenerationPreferencesPage_KEEP_EXISTING_ACTION_LABEL;
        labelsAndValues[2][1] = "KEEP";

        return labelsAndValues;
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
