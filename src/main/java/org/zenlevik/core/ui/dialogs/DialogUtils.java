/*
 * Static helpers that open modal list dialogs to pick a Java package from a project or from one
 * source folder, or a model package from a project. Each returns the chosen element, or null when
 * the dialog is cancelled. Failures while reading the Java or model structure are rethrown
 * unchecked. The nested dialog subclass makes updateStatus public so an empty list can show an
 * error status. The nested label provider adds the source folder path when packages come from more
 * than one folder.
 */
package org.zenlevik.core.ui.dialogs;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.JavaElementLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.ui.navigator.ModelPackage;
import org.zenlevik.core.ui.navigator.ModelsContentProvider;
import org.zenlevik.core.ui.providers.ZenlevikContainerLabelProvider;
import org.zenlevik.eclipse.util.jdt.JDTUtils;

public class DialogUtils
{
	public static IPackageFragment showPackageDialog(Shell shell, IProject project, boolean showDefaultPackage)
	{
		// Packages from every source folder of the project are gathered into one flat list.
		List<IPackageFragment> packageFragments = new ArrayList<IPackageFragment>();
		IJavaProject javaProject = JavaCore.create(project);
		IPackageFragmentRoot[] packageFragmentRoots = null;
		IPackageFragment selection = null;
		// Counts only folders that contribute packages. For example, src with three packages and
		// gen with none gives 1, so labels stay plain, while two contributing folders give 2 and
		// every label gets its folder path.
		int rootsWithFragments = 0;
		
		try {
			packageFragmentRoots = JDTUtils.getSourceRoots(javaProject); 
			// Null source roots leave the list empty, and the dialog still opens, showing the
			// empty-list status.
			if (packageFragmentRoots != null) {
				for (IPackageFragmentRoot packageFragmentRoot : packageFragmentRoots) {
					List<IPackageFragment> packageFragmentsByRoot = JDTUtils.getPackageFragments(packageFragmentRoot, showDefaultPackage);
					if (packageFragmentsByRoot.size() > 0) {
						rootsWithFragments++;
						packageFragments.addAll(packageFragmentsByRoot);
					}
				}
			}
		} 
		catch(JavaModelException e) {
			throw new RuntimeException("Exception getting package fragments for project: " + project.getName(), e);
		}
		
		CustomElementListSelectionDialog dialog = new CustomElementListSelectionDialog(shell, new SourceFolderJavaElementLabelProvider(rootsWithFragments));
		// Filtering in the dialog is case-sensitive.
		dialog.setIgnoreCase(false);
		dialog.setTitle("Package Selection");
		dialog.setMessage("Choose a package");
		dialog.setEmptyListMessage("Cannot find packages to select.");
		dialog.setElements(packageFragments.toArray());
		dialog.setHelpAvailable(false);
		if (packageFragments.size() == 0) { // show a status so the user sees the list is empty
			dialog.setStatus( new Status(IStatus.ERROR, "org.eclipse.ui", IStatus.ERROR, "No packages.", null)  );
		}
		
		if (dialog.open() == Window.OK) {
			// Cancel skips this, so the method returns null.
			selection = (IPackageFragment)dialog.getFirstResult();
		}
		return selection;
	}
	
	public static IPackageFragment showPackageDialog(Shell shell, IPackageFragmentRoot packageFragmentRoot, boolean showDefaultPackage)
	{
		IPackageFragment selection = null;
		IJavaElement[] packages = null;
		
		try {
			// A root that does not exist leaves packages null, which is replaced below with an
			// empty array.
			if (packageFragmentRoot != null && packageFragmentRoot.exists()) {
				packages = packageFragmentRoot.getChildren();
				// Only when the default package is excluded are the children narrowed to package
				// fragments; otherwise every child of the root is listed as returned.
				if (showDefaultPackage == false) {
					List<IJavaElement> packageList = new ArrayList<IJavaElement>();
					if (packages != null) {
						for (IJavaElement child : packages) {
							if (child instanceof IPackageFragment) {
								IPackageFragment packageElement = (IPackageFragment)child;
								if (packageElement.isDefaultPackage() == false) {
									packageList.add(child);
								}
							}
						}
					}
					// The filtered list replaces the array, which may now be empty even though the
					// root had children.
					packages = new IJavaElement[packageList.size()];
					packageList.toArray(packages);
				}
			}
		}
		catch(JavaModelException e) {
			throw new RuntimeException("Exception getting packages from source folder: " + packageFragmentRoot.getElementName(), e);
		}
		
		if (packages == null) {
			packages = new IJavaElement[0];
		}
		
		CustomElementListSelectionDialog dialog = new CustomElementListSelectionDialog(shell, new JavaElementLabelProvider());
		dialog.setIgnoreCase(false);
		dialog.setTitle("Package Selection");
		dialog.setMessage("Choose a package from source folder [" + (packageFragmentRoot != null ? packageFragmentRoot.getElementName() : "") + "]:");
		dialog.setEmptyListMessage("Cannot find packages to select.");
		dialog.setElements(packages);
		dialog.setHelpAvailable(false);
		
		// show a status so the user sees the list is empty
		if ( packages.length == 0 ) {
			dialog.setStatus( new Status(IStatus.ERROR, "org.eclipse.ui", IStatus.ERROR, "No packages.", null)  );
		}
		
		if (dialog.open() == Window.OK) {
			selection = (IPackageFragment)dialog.getFirstResult(); 
		}
		return selection;
	}
	
	public static ModelPackage showModelPackageDialog(Shell shell, IProject project)
	{
		ModelPackage selection = null;
		ModelsContentProvider contentProvider = new ModelsContentProvider(true);
		ModelPackage[] modelPackages = null;
		
		try {
			modelPackages = contentProvider.getPackagesForProject(project);
		}
		catch (PersistenceException e) {
			throw new RuntimeException("Error getting model packages for project: " + project.getName());
		}
		
		// A null result is treated as no model packages.
		if (modelPackages == null) {
			modelPackages = new ModelPackage[0];
		}
		
		// The plain dialog class is used here, so an empty list shows only the empty-list message
		// and no error status.
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(shell, new ZenlevikContainerLabelProvider());
		dialog.setIgnoreCase(false);
		dialog.setTitle("Model Package Selection");
		dialog.setMessage("Choose a model package:");
		dialog.setEmptyListMessage("Cannot find model packages to select.");
		dialog.setElements(modelPackages);
		dialog.setHelpAvailable(false);
		
		if (dialog.open() == Window.OK) {
			selection = (ModelPackage)dialog.getFirstResult(); 
		}
		
		return selection;
	}
	
	/**
	 * Exposes the element list status so the dialog can show
	 * whether there are elements listed or not.
	 */
    public static class CustomElementListSelectionDialog extends ElementListSelectionDialog
	{    
    	public CustomElementListSelectionDialog(Shell parent, ILabelProvider renderer) {
			super(parent, renderer);
		}

		public void setStatus(IStatus status) {
    		// updateStatus is protected in the JFace base class, and this wrapper lets the static
    		// helpers set the status from outside.
    		this.updateStatus(status); 
    	}
    }
    
	public static class SourceFolderJavaElementLabelProvider extends JavaElementLabelProvider
	{
		private int rootsWithFragments;
		
		public SourceFolderJavaElementLabelProvider() {
			// With a default count of 1, no folder path is ever appended.
			this(1);
		}
		
		public SourceFolderJavaElementLabelProvider(int rootsWithFragments) {
			super();
			this.rootsWithFragments = rootsWithFragments;
		}
		
		/*
		 * Appends the source folder path when packages come from more than one source folder.
		 */
		@Override
		public String getText(Object element) {
			String text = super.getText(element);
			
			// Text is extended only when packages come from more than one source folder, and only
			// for package fragments.
			if (text != null && rootsWithFragments > 1) {
				if (element instanceof IPackageFragment) {
					IPackageFragment packageFragment = (IPackageFragment)element;
					// The enclosing source folder is found through the package's ancestors;
					// without one the plain label is kept.
					IPackageFragmentRoot packageFragmentRoot = (IPackageFragmentRoot)packageFragment.getAncestor(IJavaElement.PACKAGE_FRAGMENT_ROOT);
					if (packageFragmentRoot != null) {
						text = text + " - " + JDTUtils.getPackageFragmentRootPath(packageFragmentRoot);
					}
				}
			}
			
			return text;
		}
	}
}
