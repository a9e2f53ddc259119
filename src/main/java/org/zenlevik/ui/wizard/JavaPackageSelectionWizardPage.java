/*
 * Wizard page that shows one project and its Java packages in a fully expanded tree and requires a
 * package to be chosen. The tree's input is the workspace root. The content provider returns the
 * page's project as the root's only child and the project's packages beneath it, so setProject
 * must be called, either before or after createControl. Every post-selection change revalidates
 * the page, which is complete only when the first selected element is an IPackageFragment.
 */
package org.zenlevik.ui.wizard;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.zenlevik.eclipse.util.WorkspaceUtils;
import org.zenlevik.eclipse.util.jdt.JDTUtils;

public class JavaPackageSelectionWizardPage extends WizardPage
		implements BrowserTrayContentProvider {
	private String browserTrayUrl = "scaffolding1SelectProject.html";
	private TreeViewer treeViewer;
	/**
	 * Read by the content provider each time the tree asks for children, so changing it takes
	 * effect on the next input set.
	 */
	private IProject project;


	public JavaPackageSelectionWizardPage() {
		super("Select Package"); //$NON-NLS-1$
		
		setTitle("Select Package"); //$NON-NLS-1$
		setMessage("Select the package"); //$NON-NLS-1$
		setPageComplete(false);
	}
	
	public void createControl(Composite parent) {
		Composite mainComposite = new Composite(parent, SWT.NONE);
		mainComposite.setLayout(new GridLayout(1, false));
		
		createTreeViewer(mainComposite);
		setControl(mainComposite);
		
		// Populate the tree if the project was set before the control was created
		if (project != null) {
			// Re-applies the stored project so the tree gets its input now that the viewer exists.
			setProject(project);
		}
		
		// Starts incomplete even when the tree is filled, because nothing is selected yet.
		setPageComplete(false);
	}
	
	protected TreeViewer createTreeViewer(Composite parent) {
		treeViewer = new TreeViewer(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		treeViewer.setAutoExpandLevel(TreeViewer.ALL_LEVELS);
		treeViewer.getTree().setLayoutData(new GridData(GridData.FILL_BOTH));
		treeViewer.setLabelProvider(WorkbenchLabelProvider.getDecoratingWorkbenchLabelProvider());
		
		treeViewer.setContentProvider(new ITreeContentProvider() {
			public Object[] getChildren(Object element) {
				if (element instanceof IWorkspaceRoot) {
					// Any workspace root yields just the page's project, whatever projects the
					// root contains.
					return new Object[] {project};
				}
				else if (element instanceof IProject) {
					// Uses the field, not the element, so any project node lists the page
					// project's packages.
					IJavaProject javaProject = JavaCore.create(project);
					return JDTUtils.getPackages(javaProject, false, false);
				}
				else {
					return new Object[0];
				}
			}

			public Object getParent(Object element) {
				// No parent links are given, so the tree can only be walked from the root
				// downward.
				return null;
			}

			public boolean hasChildren(Object element) {
				// Builds the full child list just to test for emptiness, so a project node fetches
				// its packages here.
				if (getChildren(element).length > 0) {
					return true;
				}
				else {
					return false;
				}
			}

			// With the root as input, the top-level items are the root's children, which is just
			// the project.
			public Object[] getElements(Object element) {
				return getChildren(element);
			}

			public void dispose() {}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
		});
		
		// Post-selection events are delayed during keyboard navigation, so validation does not run
		// for every arrow press.
		treeViewer.addPostSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				validatePage();
			}
		});
		
		return treeViewer;
	}
	
	public void setProject(IProject project) {
		this.project = project;
		
		if (treeViewer != null) {
			// Setting the input again, even to the same root, rebuilds the whole tree from the
			// current project.
			treeViewer.setInput(WorkspaceUtils.getRoot());
		}
	}
	
	public TreeViewer getTreeViewer() {
		return this.treeViewer;
	}
	
	private void validatePage() {
		// Assumes the page is complete, then reverts only when no package is selected. An
		// exception is printed and treated as no selection.
		setErrorMessage(null);
		setPageComplete(true);
		
		try {
			if (getSelectedPackage() != null) {
				return;
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
		setErrorMessage("Must select a package"); //$NON-NLS-1$
		setPageComplete(false);
	}
	
    public IPackageFragment getSelectedPackage() {
	    // Needs createControl to have run. Only the first selected element counts, and a project
	    // node yields null.
	    ISelection selection = treeViewer.getSelection();
    	IPackageFragment packageFragment = null;
    	
	    if (selection instanceof IStructuredSelection) {
	    	Object firstElement =  (((IStructuredSelection)selection).getFirstElement());
	    	
			if (firstElement instanceof IPackageFragment) {
				packageFragment = (IPackageFragment)firstElement;
			}
	    }
	    
		return packageFragment;
    }
	
	public void setBrowserTrayURL(String browserTrayUrl) {
		this.browserTrayUrl = browserTrayUrl;
	}
	
	@Override
	public String getBrowserTrayURL() {
		return this.browserTrayUrl;
	}
}
