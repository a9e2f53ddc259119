/*
 * Dialog-based rename wizard that behaves the same as ZenlevikRenameModelPackageWizard. It shows
 * one input page for the rename info. On finish, it collects the open editors with unsaved changes
 * on the renamed element's core and on its consumer cores, asks the user to confirm saving them,
 * and saves them before the refactoring runs. The rename info must already hold its element,
 * because the consumer lookup and getCore both go through getZenlevikElement, which asserts it is
 * set.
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

public class ZenlevikRenameWizard extends RefactoringWizard {

    /**
     * Handed to the input page and read on finish to find the element's core and its consumer
     * cores.
     */
    private ZenlevikRenameInfo info;

    public ZenlevikRenameWizard(Refactoring refactoring, ZenlevikRenameInfo info) {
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
        // A new HashSet from the processor's consumer filter, so the element's own core can be
        // added to it below.
        Set<ICoreReference> consumerCores = ZenlevikRenameProcessor.getConsumerCoreReferences(info);
        Set<ICoreEditor> dirtyEditors = new HashSet<>();
        Set<String> editorNames = new HashSet<>();
        // The element's own core is added so its editor is checked as well. The set ignores it if
        // it is already there.
        consumerCores.add(info.getCore().getReference());

        for (ICoreReference coreReference : consumerCores) {
            ICoreEditor editor = ZenlevikEditorUtils.getOpenedICoreEditor(workbench, coreReference);
            // A null result means no editor is open for that core. Editors without unsaved changes
            // are left alone.
            if (editor != null && editor.isDirty()) {
                dirtyEditors.add(editor);
                editorNames.add(editor.getTitle());
            }
        }

        // if we have editors that need to be saved
        if (!editorNames.isEmpty()) {

            // build the pre-fix message string
            StringBuilder message = new StringBuilder(Messages.ZenlevikRenameWizard_saveFilesDialog_prefixMessage);
            // Each title follows a newline and a tab, so the dialog lists the titles indented one
            // per line, in no fixed order.
            message.append(StringUtils.join(editorNames, ("\n" + "\t")));

            // ask the user to save all editors before refactoring begins
            if (!MessageDialog.openConfirm(getShell(), Messages.ZenlevikRenameWizard_saveFilesDialog_title, message.toString())) {
                // Declining the dialog keeps the wizard open and does not run the refactoring.
                return false;
            }

            for (ICoreEditor anEditor : dirtyEditors) {
                try {
                    // The first save that throws ends finishing, leaving earlier editors saved and
                    // later ones still dirty.
                    anEditor.save(new NullProgressMonitor());
                } catch (CoreException ex) {
                    String logMessage = NLS.bind("Could not save editor for model file {0}", anEditor.getModel().getDisplayPath());
                    String userMessage = NLS.bind(Messages.ZenlevikRenameWizard_fileSaveErrorMessage, anEditor.getTitle());
                    ZenlevikCoreUIPlugin.logAndAlertError(getShell(), logMessage, userMessage, ex);
                    return false;
                }
            }
        }
        // Reached only when no editor needed saving or all saves succeeded.
        return super.performFinish();
    }
}
