/*
 * Renames a model element by setting one of its features to the new name when the refactoring
 * commits. perform looks up the participant for the element's core, takes its open editor if there
 * is one, marks the participant as a provider and queues a commit command. That command writes the
 * new name into info.getFeature(), either through the editor or directly on the model, and then
 * saves.
 */
package org.zenlevik.core.ui.refactoring.rename;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.CommandParameter;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.osgi.util.NLS;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.ui.forms.ICoreEditor;
import org.zenlevik.core.ui.refactoring.AbstractChange;
import org.zenlevik.core.ui.refactoring.CommitCommand;
import org.zenlevik.core.ui.refactoring.CoreParticipant;

public class ElementRenameChange extends AbstractChange {
	
	final ZenlevikRenameInfo info;
	final IZenlevikElement element;

	public ElementRenameChange(ZenlevikRenameInfo info, RenameRefactoringContext context) {
		super(context);
		this.info = info;
		this.element = info.getZenlevikElement();
	}

	@Override
	public Object getModifiedElement() {
		return element;
	}

	@Override
	public String getName() {
		return NLS.bind(org.zenlevik.core.ui.refactoring.Messages.ElementRenameChange_RenameXToY, info.getOldName(), info.getNewName());
	}

	@Override
	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		return new RefactoringStatus(); 
	}

	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		CoreParticipant participant = context.getParticipant(info.getCore().getReference());
		// The editor is read when perform runs, not when the command runs, so the command uses
		// whichever editor was open at that earlier moment.
		final ICoreEditor editor = participant.getEditor();
		participant.setProvider(true);
		participant.getCommitCommands().add(new CommitCommand() {
			//if the editor is open, the rename goes through its editing domain and the editor is saved.
			//if the editor is not open, the feature is set directly and the element is explicitly saved.
			public void perform() throws CoreException {
				if (editor != null) {
					EditingDomain editDomain = editor.getEditingDomain();
					CommandParameter commandParameter = new CommandParameter(element,
							info.getFeature(), info.getNewName());
					// Running a SetCommand on the editing domain's command stack puts the rename
					// on the editor's undo history.
					Command command = editDomain.createCommand(SetCommand.class,
							commandParameter);
					editDomain.getCommandStack().execute(command);
					editor.save(new NullProgressMonitor());
				} else {
					// This assumes every IZenlevikElement passed here is an EObject.
					EObject o = (EObject) element;
					// Here the save is done on the element's root core, not on the element itself.
					o.eSet(info.getFeature(), info.getNewName());
					element.getRootCore().save();
				}
			}
		});
		// Returning null means no undo change is offered.
		return null;
	}

}
