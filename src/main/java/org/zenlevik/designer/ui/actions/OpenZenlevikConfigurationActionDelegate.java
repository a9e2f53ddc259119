/*
 * Opens, in the IDE, the file behind the model of the currently selected workbench project. The
 * workbench delivers the selection through selectionChanged, and it is kept until run reads it.
 * run resolves the selection to a workspace project, then to that project's model, then to the
 * resource behind the model, and opens that resource only when it is a file.
 */
package org.zenlevik.designer.ui.actions;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.designer.ui.generatedartifacts.UIModelToArtifactProvider;
import org.zenlevik.designer.ui.navigator.NavigatorUtils;

public class OpenZenlevikConfigurationActionDelegate implements
		IWorkbenchWindowActionDelegate {
	
	/**
	 * Last selection reported by the workbench; it is null before the first selectionChanged call
	 * and again after dispose.
	 */
	private ISelection selection;

	/**
	 * Constructor
	 */
	public OpenZenlevikConfigurationActionDelegate() {
		super();		
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#dispose()
	 */
	public void dispose() {
		selection = null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#init(org.eclipse.ui.IWorkbenchWindow)
	 */
	public void init(IWorkbenchWindow window) {
		// nothing to do
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {				
		try{
		  IProject p = NavigatorUtils.getSelectedProject(selection);
		  // Assert.isNotNull throws when nothing resolves, and the catch at the end absorbs it, so
		  // a selection without a project does nothing.
		  Assert.isNotNull(p);
		  Project swp = ModelUtils.getProject(p);
		  Assert.isNotNull(swp);
		  IResource projectFile = swp.getReference().getResource();
		    
		  if(projectFile instanceof IFile){
			UIModelToArtifactProvider.openInIDE((IFile)projectFile);
		  }		  
		}catch(Exception e){}		
	}		

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;
	}
}
