/*
 * Rename participant that builds one composite change holding a JSPFileChange for every .jsp file
 * found under a renamed variable declaration's project. createChange resolves the project from the
 * declaration's root core and walks the project's folder with JSPProxyVisitor to gather the files.
 * Each child change is configured with the shared helper and with the new name from the rename
 * arguments.
 */
package org.zenlevik.core.ui.refactoring.variableDeclaration;

import com.ibm.icu.text.MessageFormat;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.internal.resources.Folder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceProxy;
import org.eclipse.core.resources.IResourceProxyVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.variable.VariableDeclaration;
import org.zenlevik.ui.ZenlevikUIConstants;

/**
 * The <code>JSPRenameRefactoringParticipant</code> 
 * Creates a change for each jsp file of the project when a variable is renamed. 
 *
 */
public class JSPRenameRefactoringParticipant extends VariablePathRenameRefactoringParticipant implements ZenlevikUIConstants {
	
	public JSPRenameRefactoringParticipant() {
	
	}
	
	@Override
	public  Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		CompositeChange compositeChange = new CompositeChange(getMessage()); 

		// The refactored element is cast straight to VariableDeclaration, so any other element
		// type raises a ClassCastException here.
		IZenlevikElement zenlevikElement = (IZenlevikElement) super.getRefactoredElement();
		VariableDeclaration variableDeclaration = (VariableDeclaration) zenlevikElement; 
		List files = getJspFilesWithVariableName(this.getProject(variableDeclaration.getRootCore()),variableDeclaration.getName());
		// The file proxies are not handed to the changes; only their count matters, so three JSP
		// files yield three child changes.
		for(Object o : files) {
			VariablePathChange change = (VariablePathChange) createChange();
			change.setHelper(getHelper());
			change.setNewName(getArguments().getNewName());
			compositeChange.add(change);
		}
		return compositeChange;
	}

	@Override
	protected  VariablePathChange createChange() {
		return new JSPFileChange();
	}
	

	@Override
	public String getMessage() {
		return MessageFormat.format(org.zenlevik.core.ui.refactoring.Messages.VariableDeclarationRenameRefactoringParticipant_updateDerivedReferencesTo_0_inActionSteps,
				new String[]{getHelper().getZenlevikElementName()});
	}

	/* (non-Javadoc)
	 * @see org.zenlevik.core.ui.refactoring.variableDeclaration.VariablePathRenameRefactoringParticipant#getZenlevikType()
	 */
	@Override
	protected ZenlevikType getZenlevikType() {
		return null;
	}
	
	/**
	 * A core that is itself a Project is returned as is; otherwise its project is looked up, and
	 * any exception is printed and turned into null.
	 */
	public Project getProject(Core core) {
		if (core instanceof Project) {
			return (Project) core;
		}
		try {
			return core.getProject();
		} catch (Exception x) {
			x.printStackTrace();
			return null;
		}
	}
	
	public List getJspFilesWithVariableName(Project project, String variableName) {
		// The project is adapted to a workspace Folder and visited through resource proxies; a
		// failed traversal is printed, and the files gathered up to that point are returned.
		Folder folder = (Folder) project.getAdapter(Folder.class);
		JSPProxyVisitor visitor = new JSPProxyVisitor();
		try {
			folder.accept(visitor,IResource.NONE);     
		} catch (Exception x) {
			x.printStackTrace();
		}
		return visitor.getFiles();
	}
	
	public boolean hasVariableName(String jspText, String variableName) {
		return true;
	}

	public class JSPProxyVisitor implements IResourceProxyVisitor {
		private List jspFiles = new ArrayList();

		public List getFiles() {
			return jspFiles;
		}
		/**
		 * Returning true for folders lets the traversal descend into them; any other resource is a
		 * leaf and is kept only when its name ends with .jsp.
		 */
		public boolean visit(IResourceProxy resourceProxy) {
			if (resourceProxy.getType() == IResource.FOLDER) {
				return true;
			} else {
				if ((resourceProxy.getName().endsWith(".jsp")))
					jspFiles.add(resourceProxy);
			}
			return false;
		}
	}


}
