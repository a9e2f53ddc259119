/*
 * Wraps each file returned by the inherited getArtifactLocations in an ArtifactLocation whose
 * open() shows that file in an editor on the active workbench page.
 */
package org.zenlevik.designer.ui.generatedartifacts;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.zenlevik.core.generation.ArtifactLocation;
import org.zenlevik.core.generation.DefaultModelToArtifactProvider;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;

public class UIModelToArtifactProvider extends DefaultModelToArtifactProvider{		
		
	public UIModelToArtifactProvider(){
		super();
	}
		
	/**
	 * Opens the file on the active page of the active workbench window and returns the editor part
	 * that IDE.openEditor gives back.
	 */
	public static IEditorPart openInIDE(IFile file) throws PartInitException{										
		return IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file);				
	}
	
	
	@Override
	public List<ArtifactLocation> deriveGeneratedArtifactLocations(IReference reference, String alias) throws CoreException {
		List<ArtifactLocation> list = new ArrayList<ArtifactLocation>();
		
		// A null reference, or one that is not an ICoreReference, yields an empty list.
		if (reference != null && reference instanceof ICoreReference){
			
			// The raw cast treats the inherited result as a list of IFile, so each element is used
			// as a file directly.
			for (IFile file : (List<IFile>) (List) getArtifactLocations((ICoreReference)reference,alias)){
				list.add(new ArtifactLocation(file,reference){
					@Override
					public boolean open() throws PartInitException {
						// opens the location's own file field
						openInIDE(file);
						// Reports success once the editor has opened; a failure to open surfaces
						// as PartInitException instead.
						return true;
					}
				});
			}												
		}
		
		return list;
	}
				 
}
