/*
 * Records a deferred move or copy of a model package's contents to a destination container.
 * perform marks the package's participant in the shared move context as moved and adds a commit
 * command. When run, the command moves or copies each member of the source folder one by one. If
 * the destination is a project, the members first get a new folder, named by the move info, inside
 * the project's models container.
 */
package org.zenlevik.core.ui.refactoring.move;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.osgi.util.NLS;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.ui.refactoring.CommitCommand;
import org.zenlevik.core.ui.refactoring.CoreParticipant;
import org.zenlevik.core.util.ModelsFolderUtils;

public class ModelPackageMoveChange extends Change {

	private ZenlevikMoveInfo info;
	private MoveRefactoringContext context;
	private Core core;
	
	public ModelPackageMoveChange(ZenlevikMoveInfo renameInfo, MoveRefactoringContext context) {
		this.info = renameInfo;
		this.context = context;
		this.core = this.info.getCore();
	}
	
	@Override
	public Object getModifiedElement() {
		return this.info.getCore();
	}

	@Override
	public String getName() {
		return NLS.bind(org.zenlevik.core.ui.refactoring.Messages.FolderMoveChange_0, this.info.getCore().getDisplayString(), this.info.getDestinationContainerReference().getDisplayPath());
	}

	@Override
	public void initializeValidationData(IProgressMonitor pm) {

	}

	@Override
	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		return this.info.isValid();
	}

	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		// The participant is looked up by the package's reference in the shared context, and the
		// moved flag tells the context that this participant has a move commit.
		CoreParticipant participant = this.context.getParticipant(info.getCore().getReference());
		participant.setMoved(true);
		participant.getCommitCommands().add(new CommitCommand() {
			@Override
			public void perform() throws CoreException {
				// Source folder resolved from the package core's reference.
				IContainer fromPackage = ReferenceAdapterUtils.toContainer(core.getReference());
				// For a non-project destination, members go directly into this container, with no
				// subfolder named after the package.
				IContainer toPackage = ReferenceAdapterUtils.toContainer(info.getDestinationContainerReference());
				if(toPackage instanceof IProject) {
					// a project destination gets a new folder inside its models container
					toPackage = ModelsFolderUtils.getModelsContainer(info.getDestinationReference());
					// The new folder under the models container takes the package's name, or the
					// new name of a copy.
					toPackage = toPackage.getFolder(new Path(info.getName()));
					if(toPackage instanceof IFolder) {
						final IFolder newFolder = (IFolder)toPackage;
						// The folder is created in a workspace operation scoped to its project
						// with AVOID_UPDATE, which delays resource change notifications until the
						// operation finishes. The caller's monitor captured from the outer perform
						// is passed in.
						ResourcesPlugin.getWorkspace().run(new IWorkspaceRunnable() {
							@Override
							public void run(IProgressMonitor monitor) throws CoreException {
								// FORCE with local=true creates the folder in the workspace and on
								// disk.
								newFolder.create(IResource.FORCE, true, monitor);
							}
						}, newFolder.getProject(), IWorkspace.AVOID_UPDATE, pm);
					}
				}
				// Members are handled one at a time, so the source folder itself is left in place
				// even after a move. Each member keeps its own name under the destination path.
				for (IResource r : fromPackage.members()) {
					if(info.isCopy()) {
						r.copy(toPackage.getFullPath().append(r.getName()), true, pm);
					} else {
						r.move(toPackage.getFullPath().append(r.getName()), true, pm);
					}
				}
			}
		});
		// No undo change is offered.
		return null;
	}

	public Core getCore(){
		return this.info.getCore();
	}

}
