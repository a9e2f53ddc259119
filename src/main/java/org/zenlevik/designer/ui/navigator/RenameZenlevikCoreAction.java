/*
 * Renames a selected model package or model reference and keeps the generated Java code in step.
 * run acts on the single selected item. A ModelPackage goes to renameModelPackage, which opens the
 * JDT rename dialog for the matching package fragment. An ICoreReference goes to
 * renameCoreReference, which runs the rename wizard and then either renames the Java method
 * generated for an operation or renames the generated compilation units. Both paths switch
 * workspace auto-building off first and turn it back on only if they switched it off.
 * overrideGenerationSpecificationLocations rewrites artifact override entries in the generation
 * specification and saves the core.
 */
package org.zenlevik.designer.ui.navigator;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.refactoring.descriptors.RenameJavaElementDescriptor;
import org.eclipse.jdt.internal.corext.util.JavaModelUtil;
import org.eclipse.jdt.ui.refactoring.RenameSupport;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ltk.core.refactoring.RefactoringContribution;
import org.eclipse.ltk.core.refactoring.RefactoringCore;
import org.eclipse.ltk.core.refactoring.participants.RenameRefactoring;
import org.eclipse.ltk.ui.refactoring.RefactoringWizardOpenOperation;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.zenlevik.core.generation.ArtifactDefinitionOverride;
import org.zenlevik.core.generation.ArtifactLocation;
import org.zenlevik.core.generation.CoreArtifactBuildItem;
import org.zenlevik.core.generation.CoreGenerationModel;
import org.zenlevik.core.generation.IArtifactDefinition;
import org.zenlevik.core.generation.IArtifactSet;
import org.zenlevik.core.generation.extension.DefaultGeneratedArtifactsExtension;
import org.zenlevik.core.generation.extension.ZenlevikGeneration;
import org.zenlevik.core.generation.jet.CoreArtifactDefinition;
import org.zenlevik.core.generation.util.GenerationSpecificationUtils;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.persistence.filesystem.URICoreReference;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.navigator.ModelPackage;
import org.zenlevik.core.ui.refactoring.JDTRefactoringUpdateValueStrategy;
import org.zenlevik.core.ui.refactoring.ModelReferenceChange;
import org.zenlevik.core.ui.refactoring.rename.ZenlevikModelPackageRenameInfo;
import org.zenlevik.core.ui.refactoring.rename.ZenlevikRenameInfo;
import org.zenlevik.core.ui.refactoring.rename.ZenlevikRenameProcessor;
import org.zenlevik.core.ui.refactoring.rename.ZenlevikRenameWizard;
import org.zenlevik.designer.ui.generatedartifacts.UIGeneratedArtifactsExtension;
import org.zenlevik.eclipse.util.jdt.JavaSourceFile;
import org.zenlevik.ui.util.EclipseUIUtils;
import org.zenlevik.ui.util.SelectionUtils;

public class RenameZenlevikCoreAction extends ZenlevikModelSelectionListenerAction {

	/**
	 * Used after a reference rename to refresh the navigator on the new reference.
	 */
	private IWorkbenchPage workbenchPage;
	
	public static final String ID = "org.zenlevik.core.ui.RenameCoreAction"; //$NON-NLS-1$
	
	public RenameZenlevikCoreAction() {
		// Takes the active workbench page; the three-argument constructor rejects it if it is
		// null.
		this(EclipseUIUtils.getActiveWorkbenchPage());
	}
	
	public RenameZenlevikCoreAction(IWorkbenchPage page) {
		this(page, null);
	}
	
	public RenameZenlevikCoreAction(IWorkbenchPage page, IEditorDescriptor descriptor){
		super(Messages.RenameZenlevikCoreAction_text);
		setToolTipText(Messages.RenameZenlevikCoreAction_toolTipText);
		setId(ID);
    // Label, tooltip and id are already set when a null page makes the constructor throw
    // IllegalArgumentException.
    if (page == null) {
      throw new IllegalArgumentException();
    }
    this.workbenchPage = page;
	}
	
	@Override
	protected boolean updateSelection(IStructuredSelection selection) {
		// Adds a one-item rule on top of the superclass rules, since a rename applies to exactly
		// one element.
		boolean enable = selection.size() == 1;
		return super.updateSelection(selection) && enable;
	}
	
	public Object getSingleSelection(){
		// Only the first element is used; updateSelection keeps the action enabled only when there
		// is exactly one.
		return SelectionUtils.getFirstItem(super.getStructuredSelection());
	}
	
	public void run() {
		Object selected = getSingleSelection();
		if (selected instanceof ModelPackage) {
			try {
				renameModelPackage((ModelPackage) selected);
			} catch (ExecutionException e) {
				e.printStackTrace();
			} catch (CoreException e) {
				e.printStackTrace();
			}
		} else if (selected instanceof ICoreReference ) {
			ICoreReference reference = (ICoreReference) selected;
			renameCoreReference(reference);
		}

	}
	
	/**
	 * Remove the parent package name from the child package name
	 */
	protected String stripParentPackage(String parentPackageName, String childPackageName){
		// Only a leading prefix is removed. Parent "com.a" and child "com.a.b" give ".b", with the
		// separating dot kept.
		if (childPackageName.startsWith(parentPackageName)) {
			return childPackageName.substring(parentPackageName.length());
		}
		return childPackageName;
	}

  /**
   * Returns true only when the setting actually had to change, and callers use that to decide
   * whether to restore it. A CoreException from setDescription is printed and true is still
   * returned.
   */
  protected boolean changeAutoBuildStatus(boolean on) {
    IWorkspace workspace = ResourcesPlugin.getWorkspace();
    IWorkspaceDescription description = workspace.getDescription();
    if (description.isAutoBuilding() != on) {
      description.setAutoBuilding(on);
      try {
        workspace.setDescription(description);
      } catch (CoreException e) {
        e.printStackTrace();
      }
      return true;
    }
    return false;
  }
	
	public void renameCoreReference(ICoreReference reference) {
		ZenlevikRenameInfo info = new ZenlevikRenameInfo(reference);
		// Auto-building stays off through the wizard and the follow-up Java renames; the finally
		// block restores it only when this call switched it off.
		boolean changedAutoBuilding = changeAutoBuildStatus(false);
		ZenlevikRenameProcessor processor = new ZenlevikRenameProcessor(info);
		RenameRefactoring refactoring = new RenameRefactoring(processor);
		ZenlevikRenameWizard wizard = new ZenlevikRenameWizard(refactoring, info);
		RefactoringWizardOpenOperation op= new RefactoringWizardOpenOperation(wizard);
		ZenlevikType type = reference.getType();
		IMethod toRefactor = null;
		try {
		  // if is SWOperation, get the method that needs to be refactored from the
		  // zenlevik generation model
		  if( type.equals(CommonZenlevikTypes.SWOPERATION) )
		    toRefactor = getMethodToRefactor( info );
			// Any result other than OK, such as a cancel, returns early; the finally block still
			// restores auto-building.
			if (op.run(getShell(), "") != Window.OK) {
				return;
			} else {
			  // check type of refactored resource
			  if( type.equals(CommonZenlevikTypes.SWOPERATION) ){
			    // refactor the method corresponding to the rename operation
				  renameOperation( info, toRefactor );
			  } else {
			    // check if need to rename related compilation units
          if( shouldRenameCompilationUnits( reference ) )
            renameCompilationUnits( info );
			  }
        // Runs after the Java renames so the navigator shows the new reference.
        NavigatorUtils.refereshNavigator(workbenchPage, info.getNewReference());
			}
      return;
		} catch (InterruptedException e) {
			// An interrupted wizard ends quietly with nothing logged.
			return;
		} catch (Exception e) {
			// Other failures are logged as warnings rather than errors, naming the old resource.
			IStatus status = new Status(IStatus.WARNING, "org.zenlevik.core.ui", "Unable to rename resource <" + reference.getResource() + ">", e);
			ZenlevikCoreUIPlugin.getLogger().log(status);
		} finally {
			if (changedAutoBuilding) {
				changeAutoBuildStatus(true);
			}
		}
	}

  /**
   * Data types always rename their generated units without asking. Other types ask a two-button
   * question, and the first button returns 0, which equals Window.OK and confirms.
   */
  protected boolean shouldRenameCompilationUnits(ICoreReference reference) {
    String message = Messages.RenameZenlevikCoreAction_0;
    String title = Messages.RenameZenlevikCoreAction_1;
    if (reference.getType().equals(CommonZenlevikTypes.DATATYPE)) {
      return true;
    }
    MessageDialog dialog = new MessageDialog(getShell(), title, null, message, MessageDialog.QUESTION, new String[] { Messages.RenameZenlevikCoreAction_2, Messages.RenameZenlevikCoreAction_3 }, 0);
    if (dialog.open() == Window.OK) {
      return true;
    }
    return false;
  }
	
	public void renameModelPackage(ModelPackage oldModelPackage) throws ExecutionException, CoreException {

		// ExecutionException is declared, but the body catches every Exception itself.
		ZenlevikModelPackageRenameInfo info = new ZenlevikModelPackageRenameInfo(oldModelPackage);
		Shell shell = getShell();
		IWorkbenchWindow window = EclipseUIUtils.getActiveWorkbenchWindow();
		// Auto-building is restored after both catch blocks, whether or not renaming the Java
		// package succeeded.
		boolean changedAutoBuilding = changeAutoBuildStatus(false);
		try {
			renameJavaPackage(info, shell, window);
		} catch (InterruptedException e) {
	
		} catch (Exception e) {
			IStatus status = new Status(IStatus.WARNING, "org.zenlevik.core.ui", "Unable to rename resource <" + oldModelPackage.getDisplayString() + ">", e);
			ZenlevikCoreUIPlugin.getLogger().log(status);
		}
		if (changedAutoBuilding) {
			changeAutoBuildStatus(true);
		}
	}
	/**
	 * Rename the java package
	 */
	protected void renameJavaPackage(ZenlevikModelPackageRenameInfo renameInfo, Shell shell, IWorkbenchWindow window) throws CoreException, InterruptedException, InvocationTargetException {
		
		// getPackageFragment returns null when no fragment carries the old name.
		IPackageFragment pf = getPackageFragment(renameInfo);
		
		RenameJavaElementDescriptor descriptor= (RenameJavaElementDescriptor) JDTRefactoringUpdateValueStrategy.createRenameDescriptor(pf, renameInfo.getOldName());
		descriptor.setProject(pf.getResource().getProject().getName());
		// The new name is set to the old package name, so the dialog opened below starts from the
		// current name and the user types the target name there.
		descriptor.setNewName(renameInfo.getOldName());
		descriptor.setJavaElement(pf);
		final RenameSupport renameSupport= RenameSupport.create(descriptor);
		renameSupport.openDialog(shell);			
	}
	
	protected IPackageFragment getPackageFragment(ZenlevikModelPackageRenameInfo renameInfo) throws JavaModelException {
		// Scans every package fragment of the model's project as a Java project and returns the
		// first whose dotted name equals the old name exactly.
		IProject modelingProject = renameInfo.getOldReference().getIProject();
		IJavaProject jp = JavaCore.create(modelingProject);
		IPackageFragment[] pfs = jp.getPackageFragments();
		for (IPackageFragment pf : pfs) {
			if (pf.getElementName().equals(renameInfo.getOldName())) {
				return pf;
			}
		}
		return null;
	}
	
  /**
   * Returns null when the old reference's indexed parent does not dereference or no artifact
   * locations are derived. Each location is followed to its deepest child. The first IMethod found
   * is kept, and any later one declared in an interface replaces it. Example: class method then
   * interface method gives the interface method; with two interface methods, the last one wins.
   */
  protected IMethod getMethodToRefactor(ZenlevikRenameInfo info) throws CoreException {
    IMethod method = null;
    List<ArtifactLocation> locations = null;
    Core core = null;
    IMethod temp = null;
    
    core = info.getOldReference().getIndexedParent().dereference();
    if( core == null )
      return null;
    
    // fetch the list of generated artifacts that are related to the old reference
    locations = UIGeneratedArtifactsExtension.getUIInstance().deriveGeneratedArtifactLocations(info.getOldReference());
    
    if (locations != null && locations.size() > 0) {
      // get the method that needs to be refactored
      for (ArtifactLocation location : locations) {
        location = DefaultGeneratedArtifactsExtension.getDeepestChild(location);
        if(location.getElement() != null && location.getElement() instanceof IMethod){
          temp = (IMethod)location.getElement();
          if (method == null) {
            method = temp;
          } else {
            // prefer the method declared in an interface over one in a class
            if( temp.getDeclaringType().isInterface() )
              method = temp;
          }
        }
      }
    return method;
    }
    return method;
  }
	
	protected void renameOperation(ZenlevikRenameInfo info, IMethod method) throws CoreException, InterruptedException, InvocationTargetException {
    RenameJavaElementDescriptor descriptor = null;
    if (method == null) {
      return;
    }
    
    // The new name comes from the renamed reference, which must be a URICoreReference or the cast
    // fails.
    descriptor= (RenameJavaElementDescriptor)JDTRefactoringUpdateValueStrategy.createRenameDescriptor(method, ((URICoreReference)info.getNewReference()).getName());
    descriptor.setProject(method.getResource().getProject().getName());
    descriptor.setNewName(((URICoreReference)info.getNewReference()).getName());
    // Renames the method in place and rewrites its callers, rather than leaving the old
    // declaration behind.
    descriptor.setKeepOriginal(false);
    descriptor.setUpdateReferences(true);
    
    RenameSupport renameSupport= RenameSupport.create(descriptor);
    renameSupport.perform(getShell(), EclipseUIUtils.getActiveWorkbenchWindow());
    // Reconciles the method's compilation unit so the Java model reflects the renamed method
    // before anything else reads it.
    JavaModelUtil.reconcile((ICompilationUnit) method.getAncestor(IJavaElement.COMPILATION_UNIT));
  }
    
  /**
   * Looks up the artifact definitions generated for the old resource. For each category, the file
   * generated for the old name is renamed to the file name generated for the new name. Only cases
   * where the old file exists and the new one does not are renamed.
   */
  protected void renameCompilationUnits(ZenlevikRenameInfo renameInfo) throws CoreException, InterruptedException, InvocationTargetException {
		IProject modelingProject = renameInfo.getOldReference().getIProject();
		ZenlevikGeneration generation = ZenlevikGeneration.getGeneration(modelingProject);
		generation.getGenerationContext().setModelingProject(modelingProject);
		IArtifactSet artifactSet = generation.getArtifactSet();
		Collection<IArtifactDefinition> definitions = artifactSet.getArtifactDefinitions(CoreArtifactBuildItem.create(renameInfo.getOldReference().getResource()));
		
    // make sure that the primary compilation unit gets renamed first
		ArrayList<IArtifactDefinition> temp = new ArrayList<IArtifactDefinition>();
		for (IArtifactDefinition definition : definitions) {
		  CoreArtifactDefinition artifactDef = (CoreArtifactDefinition)definition;
      if (StringUtils.equals("primary", artifactDef.getAlias())) {
        // Inserting at index 0 puts a primary definition ahead of all others; if several report
        // the primary alias, the last one seen ends up first.
        temp.add(0, definition);
      } else {
        temp.add(definition);
      }
    }
		definitions = temp;
		
		RefactoringContribution contribution =  RefactoringCore.getRefactoringContribution("org.eclipse.jdt.ui.rename.compilationunit");
		// One descriptor is reused for every rename; project, new name and element are overwritten
		// on each pass.
		RenameJavaElementDescriptor descriptor = (RenameJavaElementDescriptor) contribution.createDescriptor();
		
		for (IArtifactDefinition definition : definitions) {
			// The shared generation context must be set on each definition before it can compute
			// categories and destinations.
			definition.setContext(generation.getGenerationContext());
			for (String categoryId : definition.getCategories(renameInfo.getNewReference())) {
			  IFile newF = definition.getDestination(renameInfo.getNewReference(), categoryId);
				IFile oldF = definition.getDestination(renameInfo.getOldReference(), categoryId);
		    // TODO test existing definitions. need a path per category
		    // Only destinations whose file names differ are renamed; a change of folder alone is
		    // not a compilation unit rename and is skipped.
		    if (oldF.exists() && !newF.exists() && !newF.getName().equals(oldF.getName())){
		      String rename = newF.getName();
		      ICompilationUnit unit = new JavaSourceFile(oldF).getICompilationUnit();
		      descriptor.setProject(unit.getResource().getProject().getName());
		      descriptor.setNewName(rename);
		      descriptor.setJavaElement(unit);
    	    final RenameSupport renameSupport= RenameSupport.create(descriptor);
          renameSupport.perform(getShell(), EclipseUIUtils.getActiveWorkbenchWindow());
          
          // if primary comp unit, fix the reference info on the compilation unit
          if (StringUtils.equals(((CoreArtifactDefinition)definition).getAlias(), "primary")) {
            // After the primary unit is renamed it is reloaded from the new file. Its first
            // declared type is updated to point from the old model reference to the new one, which
            // needs at least one type in the unit.
            unit = new JavaSourceFile(newF).getICompilationUnit();
            IJavaElement element = unit.getTypes()[0]; //get first class
            ModelReferenceChange postChange = new ModelReferenceChange((IMember) element, renameInfo.getOldReference(), renameInfo.getNewReference());
            postChange.perform(new NullProgressMonitor());
          }
		    }
		  }
		}
	}
	
	protected void overrideGenerationSpecificationLocations(ZenlevikRenameInfo renameInfo) throws CoreException, InterruptedException, InvocationTargetException {
	  IProject modelingProject = renameInfo.getOldReference().getIProject();
	  Core core = renameInfo.getCore();
	  ZenlevikGeneration generation = null;
	  IArtifactSet artifactSet = null;
	  Collection<IArtifactDefinition> definitions = null;
	  CoreArtifactDefinition coreDef = null;
	  JavaSourceFile sourceFile = null;
	  ArtifactDefinitionOverride override = null;
	  
	  // Without a dereferenced core there is no generation specification to update, so nothing is
	  // changed or saved.
	  if( core == null )
	    return;
	  
	  generation = ZenlevikGeneration.getGeneration(modelingProject);
    generation.getGenerationContext().setModelingProject(modelingProject);
    artifactSet = generation.getArtifactSet();
    definitions = artifactSet.getArtifactDefinitions(CoreArtifactBuildItem.create(renameInfo.getOldReference().getResource()));
    
    for(IArtifactDefinition definition : definitions){
      definition.setContext(generation.getGenerationContext());
      
      if( definition instanceof CoreArtifactDefinition )
        coreDef = (CoreArtifactDefinition)definition;
      
      for (String categoryId : definition.getCategories(renameInfo.getNewReference())) {
        IFile oldF = definition.getDestination(renameInfo.getOldReference(), categoryId);
        
        if (coreDef != null){
          // The override is looked up by the core's Zenlevik type id and the definition alias,
          // giving at most one entry to replace.
          CoreGenerationModel cgm = GenerationSpecificationUtils.getGenerationModel(core);
          ArtifactDefinitionOverride existingOverride = cgm
            .getOverride(core.getZenlevikType().getId(), coreDef.getAlias());
          // When the old generated file exists, its override entry is rebuilt from that source
          // file and its primary type and added back to the overrides.
          if (oldF.exists()) {
            sourceFile = new JavaSourceFile(oldF);
            // remove the old override specification model
            cgm.getOverrides().remove(existingOverride);
            // create the new override specification model
            override = GenerationSpecificationUtils.createDefinitionOverride(
              sourceFile, core, core.getZenlevikType().getId(), coreDef.getAlias(),
              sourceFile.getPrimaryType(), true);
            // add the new specification model to the zenlevik model
            cgm.getOverrides().add(override);
          } else {
          	// otherwise we need to replace the existing override to use the new name
            if( existingOverride != null ){
              // Substitutes the core's name for the ${model.name} placeholder in the filename. For
              // example, "${model.name}Service.java" for a core named "Order" becomes
              // "OrderService.java".
              existingOverride.setFilename( StringUtils.replace( existingOverride.getFilename(), "${model.name}", core.getName() ) );
            }
          }
        }
      }
    }
    // save zenlevik model
	  core.save();
  }
	
	@Override
	public Shell getShell() {
		// Looks up the active workbench window on every call instead of holding a shell.
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
	}
}
