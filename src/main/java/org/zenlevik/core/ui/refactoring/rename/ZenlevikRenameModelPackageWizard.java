/*
 * Dialog-based refactoring wizard with one input page. Before the refactoring runs, it looks for
 * open editors with unsaved changes on the renamed element's core and on every core that consumes
 * it, asks the user to confirm, and saves those editors. The consumer lookup goes through
 * ZenlevikRenameProcessor.getConsumerCoreReferences, so the rename info must already hold its
 * element when performFinish runs, or the assertion in getZenlevikElement fails. If the user
 * declines the dialog or any save fails, performFinish returns false and the refactoring does not
 * start.
 */
package org.zenlevik.core.ui.refactoring.rename;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IWorkbenchWindow;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.forms.ICoreEditor;
import org.zenlevik.core.ui.refactoring.Messages;
import org.zenlevik.core.ui.util.ZenlevikEditorUtils;
import org.zenlevik.ui.util.EclipseUIUtils;

/**
 * Rename wizard for model packages. It asks for the same dirty-editor save before finishing as
 * ZenlevikRenameWizard.
 */
public class ZenlevikRenameModelPackageWizard extends RefactoringWizard {

    /**
     * The same instance is handed to the input page and read in performFinish to find the renamed
     * element, its core and that core's consumers.
     */
    private ZenlevikRenameInfo info;

    public ZenlevikRenameModelPackageWizard(Refactoring refactoring, ZenlevikRenameInfo info) {
        super(refactoring, RefactoringWizard.DIALOG_BASED_USER_INTERFACE);
        this.info = info;
    }

    @Override
    protected void addUserInputPages() {
        setDefaultPageTitle(getRefactoring().getName());
        addPage(new ZenlevikRenameWizardPage(info));
    }

    @Override
    public boolean performFinish() {
        IWorkbenchWindow workbench = EclipseUIUtils.getActiveWorkbenchWindow();
        // The lookup returns a new HashSet built in getParticipatingConsumers, so adding to it
        // below touches no shared state.
        Set<ICoreReference> consumerCores = ZenlevikRenameProcessor.getConsumerCoreReferences(info);
        Set<ICoreEditor> dirtyEditors = new HashSet<>();
        Set<String> editorNames = new HashSet<>();
        // The element's own core can be left out by the consumer filter, so it is added here to
        // have its editor checked too. The set drops it if it is already present.
        consumerCores.add(info.getCore().getReference());

        for (ICoreReference coreReference : consumerCores) {
            ICoreEditor editor = ZenlevikEditorUtils.getOpenedICoreEditor(workbench, coreReference);
            // A core with no open editor gives null and is skipped, and editors without unsaved
            // changes need no save.
            if (editor != null && editor.isDirty()) {
                dirtyEditors.add(editor);
                editorNames.add(editor.getTitle());
            }
        }

        // if we have editors that need to be saved
        if (!editorNames.isEmpty()) {

            // build the pre-fix message string
            StringBuilder message = new StringBuilder(Messages.ZenlevikRenameWizard_saveFilesDialog_prefixMessage);
            // Titles are joined with a newline and a tab, so each dirty editor appears indented on
            // its own line after the prefix. For example, titles A and B give prefix + "A\n\tB",
            // in no fixed order.
            message.append(StringUtils.join(editorNames, ("\n" + "\t")));

            // ask the user to save all editors before refactoring begins
            if (!MessageDialog.openConfirm(getShell(), Messages.ZenlevikRenameWizard_saveFilesDialog_title, message.toString())) {
                // Returning false keeps the wizard open and runs no refactoring.
                return false;
            }

            for (ICoreEditor anEditor : dirtyEditors) {
                try {
                    // Editors are saved one at a time. The first failure stops the loop, so
                    // editors already saved stay saved and the remaining ones stay dirty.
                    anEditor.save(new NullProgressMonitor());
                } catch (CoreException ex) {
                    String logMessage = NLS.bind("Could not save editor for model file {0}", anEditor.getModel().getDisplayPath());
                    String userMessage = NLS.bind(Messages.ZenlevikRenameWizard_fileSaveErrorMessage, anEditor.getTitle());
                    ZenlevikCoreUIPlugin.logAndAlertError(getShell(), logMessage, userMessage, ex);
                    return false;
                }
            }
        }
        // This is reached only when no editor was dirty or every save succeeded. The base class
        // then runs the refactoring.
        return super.performFinish();
    }
}
