/*
 * Pastes model references from the clipboard into the selected model container by running a
 * copy-mode move refactoring for each one. run reads an IReference array through ReferenceTransfer
 * and hands it to copyZenlevikReferences. For each source, copyZenlevikReferences builds a
 * ZenlevikMoveInfo and asks for a new name through getNewName when the copy lands beside the
 * original. It then checks conditions, creates the change and performs it under the target
 * project's scheduling rule. The action is enabled only while the selected reference is an
 * ICoreReference.
 */
package org.zenlevik.designer.ui.navigator;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.PerformChangeOperation;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.MoveRefactoring;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.widgets.Shell;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.refactoring.move.ZenlevikMoveInfo;
import org.zenlevik.core.ui.refactoring.move.ZenlevikMoveProcessor;

public class PasteModelAction extends ZenlevikModelSelectionListenerAction {
    /**
     * Registered through setId so menus and handlers can look the action up by this identifier.
     */
    public static final String ID = "org.zenlevik.core.ui.PasteAction"; //$NON-NLS-1$

    private final Shell shell;

    private final Clipboard clipboard;

    public PasteModelAction(Shell shell, Clipboard clipboard) {
        super("&Paste"); //$NON-NLS-1$
        // Assert.isNotNull throws on null, so the action never holds a null shell or clipboard.
        Assert.isNotNull(shell);
        Assert.isNotNull(clipboard);
        this.shell = shell;
        this.clipboard = clipboard;
        setToolTipText("Paste resources");
        setId(ID); //$NON-NLS-1$
    }

    /**
     * Compares parent folders, but lifts a container source one more level. Example: source folder
     * a/b/c resolves to a, and target resource a/x resolves to a, so they match. Both parents must
     * be IContainer instances or the casts fail.
     */
    public boolean isSameContainer(ICoreReference sourceReference, ICoreReference targetReference) {
        IContainer sourceContainer = null;
        IContainer targetContainer = null;

        sourceContainer = sourceReference.getResource().getParent();
        targetContainer = targetReference.getResource().getParent();
        if (sourceReference.isContainer()) {
            sourceContainer = sourceContainer.getParent();
        }
        return sourceContainer.equals(targetContainer);
    }

    public void run() {
        ReferenceTransfer resTransfer = ReferenceTransfer.getInstance();
        // getContents returns null when the clipboard has no data in the ReferenceTransfer format.
        IReference[] referenceData = (IReference[]) clipboard.getContents(resTransfer);
        // nothing to paste when the clipboard holds no references
        if (referenceData == null) {
            return;
        }
        // Pasting only happens into a core reference; any other selection leaves run doing
        // nothing.
        if (getSelectedReference() instanceof ICoreReference) {
            copyZenlevikReferences(referenceData, (ICoreReference) getSelectedReference());
        }
    }

    /**
     * Opens a blocking dialog prefilled with the copyOf prefix plus oldName. The validator rejects
     * only an exact repeat of oldName. Returns the entered text, or null on cancel.
     */
    public String getNewName(final String oldName) {
        String newName = null;
        IInputValidator validator = new IInputValidator() {

            public String isValid(String string) {
                if (oldName.equals(string)) {
                    return Messages.PasteModelAction_invalidNewNameMessage;
                }
                return null;
            }
        };
        InputDialog dialog = new InputDialog(getShell(), Messages.PasteModelAction_newName,
                Messages.PasteModelAction_chooseNewName, Messages.PasteModelAction_copyOf + oldName, validator);
        dialog.setBlockOnOpen(true);
        dialog.open();
        if (dialog.getReturnCode() != InputDialog.CANCEL) {
            newName = dialog.getValue();
        }
        return newName;
    }


    private void copyZenlevikReferences(IReference[] references, ICoreReference targetRef) {
        // Progress is discarded, so the checks and the change run with no progress feedback.
        IProgressMonitor monitor = new NullProgressMonitor();
        for (IReference ref : references) {
            ICoreReference sourceCoreRef = null;
            String newName = null;
            if (ref instanceof ICoreReference) {
                sourceCoreRef = (ICoreReference) ref;
            } else {
                continue;
            }
            // pasted on an object that cannot hold the copy, the copy lands beside it
            ICoreReference destination = targetRef.canContain(sourceCoreRef.getType()) ? targetRef : targetRef.getParent();
            if (sourceCoreRef.getType().getDescriptor().isExtendedType()) {
                continue;
            } else {
                // Only a copy into the source's own container prompts for a name; elsewhere
                // newName stays null when passed to setCopy.
                if (isSameContainer(sourceCoreRef, destination)) {
                    newName = getNewName(sourceCoreRef.getName());
                    // a cancelled name leaves this reference unpasted
                    if (newName == null) {
                        continue;
                    }
                } else {
                    sourceCoreRef.getName();
                }
            }
            try {
                ZenlevikMoveInfo info = new ZenlevikMoveInfo(sourceCoreRef);
                info.setDestinationContainerReference(destination);
                info.setCopy(true, newName);
                ZenlevikMoveProcessor processor = new ZenlevikMoveProcessor(info);
                MoveRefactoring refactor = new MoveRefactoring(processor);
                RefactoringStatus status = refactor.checkInitialConditions(monitor);
                // A fatal status makes Assert.isTrue throw. The catch below logs it, so one
                // failing reference does not stop the rest.
                Assert.isTrue(!status.hasFatalError(), status.getMessageMatchingSeverity(RefactoringStatus.FATAL));
                status = refactor.checkInitialConditions(monitor);
                Assert.isTrue(!status.hasFatalError());
                status = refactor.checkFinalConditions(monitor);
                Assert.isTrue(!status.hasFatalError());
                Change change = refactor.createChange(monitor);
                PerformChangeOperation performChangeOperation = new PerformChangeOperation(change);
                // Scheduling on the target project keeps other workspace jobs on that project from
                // running while the copy is performed.
                performChangeOperation.setSchedulingRule(targetRef.getIProject());
                performChangeOperation.run(monitor);
            } catch (Exception e) {
                // Any failure is logged with the target's display path, and the loop moves on to
                // the next reference.
                IStatus status = new Status(IStatus.ERROR, "org.zenlevik.core.ui", "Unable to move selection <"
                        + targetRef.getDisplayPath() + ">", e);
                ZenlevikCoreUIPlugin.getLogger().log(status);
                continue;
            }
        }
    }

    /**
     * The selection argument is not consulted; enablement depends only on the currently selected
     * reference being an ICoreReference.
     */
    protected boolean updateSelection(IStructuredSelection selection) {
        if (getSelectedReference() != null && getSelectedReference() instanceof ICoreReference) {
            return true;
        } else {
            return false;
        }
    }

    /** @return the selected reference; for a model package node, the reference of its folder */
    @Override
    protected IReference getSelectedReference() {
        return NavigatorUtils.getIReference(getStructuredSelection().getFirstElement());
    }

    @Override
    public Shell getShell() {
        // Returns the shell supplied at construction.
        return shell;
    }
}
