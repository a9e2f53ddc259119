/*
 * Base type for artifact providers that adds a static helper for opening a workspace file in the
 * workbench's default editor for that file.
 */
package org.zenlevik.designer.ui.generatedartifacts;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.zenlevik.core.generation.IModelToArtifactProvider;

/**
 * Abstract base class with some common functionality
 * for {@link IModelToArtifactProvider} subclasses.
 */
public abstract class DefaultModelToArtifactProvider implements IModelToArtifactProvider {

	public static IEditorPart openInIDE(IFile file) throws PartInitException{
		// The editor opens in the active page of the active workbench window, so one must be
		// active when this runs.
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		return IDE.openEditor(page, file);
	}
}
