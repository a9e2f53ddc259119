/*
 * Renames a model package by moving its workspace folder when the refactoring commits. perform
 * marks the folder core's participant as a provider and queues a commit command. That command
 * finds the folder for the new package name in the same project and moves the content there by one
 * of two routes. One route also removes parent folders left empty. Finally it sets the Folder's
 * name and reference to the new folder.
 */
package org.zenlevik.core.ui.refactoring.rename;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.osgi.util.NLS;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.Folder;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.ui.navigator.ModelPackage;
import org.zenlevik.core.ui.refactoring.AbstractChange;
import org.zenlevik.core.ui.refactoring.CommitCommand;
import org.zenlevik.core.ui.refactoring.CoreParticipant;
import org.zenlevik.core.util.ModelsFolderUtils;
import org.zenlevik.eclipse.util.ResourceUtils;

public class ModelPackageRenameChange extends AbstractChange {
	
	final ZenlevikRenameInfo info;
	final Core core;

	public ModelPackageRenameChange(ZenlevikRenameInfo info, RenameRefactoringContext context) {
		super(context);
		this.info = info;
		this.core = info.getCore();
	}

	@Override
	public Object getModifiedElement() {
		return core;
	}

	@Override
	public String getName() {
		return NLS.bind(org.zenlevik.core.ui.refactoring.Messages.FolderRenameChange_RenameXToY, new String [] {info.getOldName(), info.getNewName()});  
	}

	@Override
	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		return new RefactoringStatus(); 
	}

	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		CoreParticipant participant = context.getParticipant(info.getCore().getReference());
		participant.setProvider(true);
		participant.getCommitCommands().add(new CommitCommand() {
			public void perform() throws CoreException {
				// The command requires the core to be a Folder; any other type makes this cast
				// fail.
				Folder modelFolder = (Folder) core;
				ModelPackage oldModelPackage = ModelPackage.getModelPackage(modelFolder.getReference(),false);
				IFolder newPackageFolder = ModelPackage.getFolderForPackage(oldModelPackage.getIContainer().getProject(), info.getNewName());
				IContainer container = ReferenceAdapterUtils.toContainer(modelFolder.getReference());
				// When the new folder lies inside the current one, the folder cannot be moved into
				// itself, so the new folder is created and the children are moved one by one.
				// Example: with container /p/m/a and new folder /p/m/a/b, the child /p/m/a/b is
				// skipped and /p/m/a/x.core goes to /p/m/a/b/x.core.
				if (container.getFullPath().isPrefixOf(newPackageFolder.getFullPath())) {
					if (!newPackageFolder.exists()) {
						ResourceUtils.createParentFolders(newPackageFolder, IResource.NONE, true, pm);
					}
					IResource[] children = container.members();
					for (IResource child:children) {
						if (!child.getFullPath().isPrefixOf(newPackageFolder.getFullPath())) {
							child.move(newPackageFolder.getFullPath().append(child.getName()), true, pm);
						}
					}
				} else {
					// Otherwise the whole folder moves, after any missing parent of the target is
					// created.
					if (!newPackageFolder.getParent().exists()) {
						ResourceUtils.createParentFolders(newPackageFolder.getParent(), IResource.NONE, true, pm);
					}
					container.move(
							newPackageFolder.getFullPath(),
							true,
							new NullProgressMonitor());
					pruneEmptyPackages(container);
				}
				modelFolder.setName(newPackageFolder.getName());
				modelFolder.setReference(ReferenceAdapterUtils.getKey(newPackageFolder));
			}
		});
		return null;
	}
	/**
	 * Walks up from the moved folder's parent, deleting each empty folder. It stops at the first
	 * folder that is not empty, at the workspace root's null parent, or at the models container.
	 */
	private void pruneEmptyPackages(IContainer leaf) throws CoreException {
		IContainer modelFolder = ModelsFolderUtils.getModelsContainer(leaf);
		IContainer parent = leaf.getParent();
		while (parent!=null && parent.members().length==0 && !parent.equals(modelFolder)) {
			parent.delete(false, new NullProgressMonitor());
			parent = parent.getParent();
		}
	}

}
