package org.zenlevik.designer.ui.navigator;

import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Shell;
import org.zenlevik.core.model.IReference;

/**
 * Standard action for copying the selected resources to the clipboard.
 * This action is applicable to structured selections containing only
 * <code>IReference</code>s.
 * 
 * @see IReference
 */
public class CopyModelAction extends ZenlevikModelSelectionListenerAction {

	/**
	 * Action id for Copy (value <code>"org.zenlevik.core.ui.CopyAction"</code>).
	 */
	public final static String  ID = "org.zenlevik.core.ui.CopyAction"; //$NON-NLS-1$

	/**
	 * The shell in which to show any dialogs.
	 */
	private final Shell shell;

	/**
	 * The platform clipboard.
	 */
	private final Clipboard clipboard;

	/**
	 * The paste action which handles the paste of our resources.
	 */
	private final PasteModelAction pasteAction;

	/**
	 * Return the shell in which this action will run.
	 * @return Shell
	 */
	@Override
	public Shell getShell() {
		return shell;
	}
	/**
	 * Creates a new <code>CopyModelAction</code>.
	 * 
	 * @param shell the shell for any dialogs
	 * @param theClipboard the clipboard instance
	 * @param thePasteAction the paste action that will accept the structured selection
	 */
	public CopyModelAction(Shell shell, Clipboard theClipboard, PasteModelAction thePasteAction) {
		super("&Copy"); //$NON-NLS-1$
		// set the shell
		Assert.isNotNull(shell);
		Assert.isNotNull(theClipboard);
		Assert.isNotNull(thePasteAction);
		this.shell = shell;
		clipboard = theClipboard;
		pasteAction = thePasteAction;
		setToolTipText(Messages.CopyAction_copyTooltip);
		setId(ID);
	}

	/**
	 * Performs the copy.
	 * <p>This method overrides Action.run()</p>
	 */
	@Override
	public void run() {

		setClipboard();
		// Passing the stored selection back to the paste action makes it re-check its enablement
		// against the new clipboard contents.
		if(this.pasteAction != null && this.pasteAction.getStructuredSelection() != null)
		{
		    this.pasteAction.selectionChanged(this.pasteAction.getStructuredSelection()); 
		}
	}


	/**
	 * Puts the selected references on the clipboard, offering a retry if the clipboard cannot be set.
	 */
	private void setClipboard() {
		try {
			clipboard.setContents(
					new Object[] { getSelectedReferences().toArray(new IReference[0]) },
					new Transfer[] { ReferenceTransfer.getInstance() });
		} catch (SWTError e) {
			// Only a clipboard that cannot be set is handled here; every other SWT error
			// propagates.
			if (e.code != DND.ERROR_CANNOT_SET_CLIPBOARD)
				throw e;

			// Each time the user agrees the copy is retried; saying no ends with the clipboard
			// left unchanged.
			if (MessageDialog.openQuestion(shell,
					Messages.CopyAction_copyErrorDialogTitle,
					Messages.CopyAction_copyErrorMessage))
				setClipboard();
		}
	}

	/**
	 * The <code>CopyModelAction</code> implementation of this <code>SelectionListenerAction</code>
	 * method  enables this action if the selection contains only applicable resources.
	 */
	@Override
	protected boolean updateSelection(IStructuredSelection selection) {


		if (super.updateSelection(selection)) 
		{
			if (canCopy()) 
			{
				return true;
			}
		}
		return false;

	}

	/**
	 * Are the conditions correct to support the copy action
	 * @return boolean
	 */
	protected boolean canCopy() {
		// An empty selection cannot be copied.
		List<IReference> selectedResources = getSelectedReferences();
		if (selectedResources.size() == 0) {
			return false;
		}

		// Do not allow copying if projects and non-projects are mixed in
		// selection.
		if (containsProjectsAndNonProjects(selectedResources)) {
			return false;
		}
		return true;
	}

}
