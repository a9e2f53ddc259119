/*
 * Renames a core's backing workspace resource and its model when the refactoring commits. perform
 * marks the core's participant as a provider and queues a commit command. That command moves the
 * resource, sets the new name and resets the EMF resource URI. getCoreResource and getRenamedURI
 * are the hooks that subclasses override to rename a container or to build a different URI.
 */
package org.zenlevik.core.ui.refactoring.rename;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.emf.common.util.URI;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.osgi.util.NLS;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.ui.refactoring.AbstractChange;
import org.zenlevik.core.ui.refactoring.CommitCommand;
import org.zenlevik.core.ui.refactoring.CoreParticipant;
import org.zenlevik.eclipse.util.PathUtils;

public class CoreRenameChange extends AbstractChange {
	
	private final ZenlevikRenameInfo info;
	private final Core core;

	public CoreRenameChange(ZenlevikRenameInfo info, RenameRefactoringContext context) {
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
		return NLS.bind(org.zenlevik.core.ui.refactoring.Messages.CoreRenameChange_RenameXToY, info.getOldName(), info.getNewName()); 
	}

	@Override
	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		return new RefactoringStatus(); 
	}

	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		CoreParticipant participant = context.getParticipant(info.getCore().getReference());
		// RenameRefactoringContext.perform reads the provider flag when it re-points the URIs of
		// participants other than the refactoring root.
		participant.setProvider(true);
		participant.getCommitCommands().add(new CommitCommand() {
			public void perform() throws CoreException {
				IResource file = getCoreResource(core);
				IPath newPath = PathUtils.rename(file.getFullPath(), info.getNewName());
				
				// KEEP_HISTORY | FORCE keeps local history and moves the resource even if it is
				// out of sync with the file system.
				file.move(newPath, IResource.KEEP_HISTORY | IResource.FORCE, new NullProgressMonitor() );
			
				core.setName(info.getNewName());
				URI newURI = getRenamedURI(core, info.getNewName());
				// The URI is set after the move so that the resource saves to the renamed file.
				core.eResource().setURI( newURI );
			}
		});
		return null;
	}

	protected IResource getCoreResource(Core aCore) {
		return ReferenceAdapterUtils.toFile(aCore.getReference());
	}

	/**
	 * Example: platform:/resource/proj/Old.core#frag with the new name "My Core" gives
	 * platform:/resource/proj/My%20Core.core. The fragment is dropped, the file extension is kept
	 * and the name is percent-encoded.
	 */
	protected URI getRenamedURI(Core aCore, String newName) {
		//  use getURI() so that the new URI keeps the format of the Resource's URI
		URI newURI = aCore.eResource().getURI().trimFragment();
		String fileExtension = newURI.fileExtension();
		newName = URI.encodeSegment(newName, true);
		newURI = newURI.trimSegments(1);
		newURI = newURI.appendSegment(newName).appendFileExtension(fileExtension);
		return newURI;
	}

}
