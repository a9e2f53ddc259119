package org.zenlevik.core.ui.refactoring.rename;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.emf.common.util.URI;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;

public class ContainerRenameChange extends CoreRenameChange {

	public ContainerRenameChange(ZenlevikRenameInfo info, RenameRefactoringContext context) {
		super(info, context);
	}
	
	@Override
	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		return new RefactoringStatus();
	}

	@Override
	protected IResource getCoreResource(Core aCore) {
		return ReferenceAdapterUtils.toContainer(aCore.getReference());
	}
	
	@Override
	protected URI getRenamedURI(Core aCore, String newName) {
		boolean isProject = CommonZenlevikTypes.PROJECT.equals(aCore.getZenlevikType());
		//  use getURI() so that it is as in the Resource
		URI newURI = aCore.eResource().getURI();
		int nameSegmentIndex = 2; //Most entities have one level of folder (project/file.core)
		String modelsFolder = "";
		// Only a project URI with four segments has the extra models folder. For example
		// platform:/resource/p/models/p.core keeps "models", and the name sits three segments from
		// the end.
		if (newURI.segmentCount() == 4 && isProject) {
			nameSegmentIndex = 3; //In the case of Projects, there are two levels of folder (project/folder/file.core)
			modelsFolder = newURI.segment(2);
		}
		String oldFileName = newURI.lastSegment();
		// The new name is encoded so that characters such as spaces are legal in a URI segment.
		newName = URI.encodeSegment(newName, true);
		// Drops the folder name and the file name, plus the models folder for projects, before the
		// new folder name and the old file name are appended again.
		newURI = newURI.trimSegments(nameSegmentIndex);
		if (isProject && !modelsFolder.isEmpty()) {
			// Only a project URI with four segments has a models folder, which is appended
			// again between the new name and the old file name.
			newURI = newURI.appendSegments(new String[] {newName, modelsFolder, oldFileName });
		} else {
			newURI = newURI.appendSegments(new String[] {newName, oldFileName });
		}
		return newURI;
	}

}
