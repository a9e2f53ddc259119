/*
 * Builds a wizard group that extends ResourceAndContainerGroup with an optional Java package name
 * field and with checks on where a resource of a given ZenlevikType may be placed. The constructor
 * stores the type and the two edit flags before it calls super.initContents, because
 * createNameGroup reads those flags while the controls are built; this class's own initContents
 * does nothing, so any other call to it leaves the controls alone. validateControls checks the
 * package first and then the superclass rules, and the overridden validateContainer and
 * validateResourceName add type-specific problems and messages. When the package is editable, the
 * container path comes from the package's folder in the selected project rather than from the tree
 * selection.
 */
package org.zenlevik.core.ui.wizards;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.util.ModelMessages;
import org.zenlevik.core.ui.navigator.ModelPackage;
import org.zenlevik.core.util.JavaUtils;
import org.zenlevik.core.util.ModelsFolderUtils;
import org.zenlevik.ui.WidgetIdentifier;

/**
 * Reusable part for adding a ZenleVik resource(folder) location, as well as the
 * package for a resource.
 */
public class ZenlevikCoreAndContainerGroup extends ResourceAndContainerGroup {
	/**
	 * Widget ID given to the package name field through WidgetIdentifier.setID, so the field can
	 * be found by that ID.
	 */
	public static final String PACKAGE_NAME_WIDGET_ID = "PackageNameField";

    /**
     * Problem codes passed to setProblem in addition to those defined by ResourceAndContainerGroup.
     */
    public static final int PROBLEM_PROJECT_INVALID = 7;  
    public static final int PROBLEM_PACKAGE_INVALID = 8;
	private ZenlevikType coreType;
	
    /**
     * Both flags are fixed once the constructor has run, and they decide which name fields
     * createNameGroup builds.
     */
    private boolean editPackageName = false;
    private boolean editResourceName = false;

    /**
     * Stays null when editPackageName is false, so every use below checks for null first or relies
     * on that flag.
     */
    protected Text packageNameField;

	
    /**
     * Creates a new ZenlevikCoreAndContainerGroup instance using the specified coreType. The package name is editable
     * for model packages and for types that may be placed in folders; the resource name is editable for all types
     * except model packages and folders.
     * 
     * @param parent
     * @param resourceFieldLabel
     * @param coreType
     */
	public ZenlevikCoreAndContainerGroup(Composite parent, String resourceFieldLabel, ZenlevikType coreType) {
		// Derives the flags from the type: MODELPACKAGE gives package true and resource false;
		// FOLDER gives resource false and package true only if FOLDER lists itself as an
		// acceptable parent; a type that accepts FOLDER as a parent gives both true; any other
		// type gives package false and resource true.
		this(parent, resourceFieldLabel, coreType, ((coreType == CommonZenlevikTypes.MODELPACKAGE || coreType.getDescriptor().getParentConstraints().getAcceptableParents().contains(CommonZenlevikTypes.FOLDER))) 
				, coreType != CommonZenlevikTypes.MODELPACKAGE  && coreType != CommonZenlevikTypes.FOLDER);
	}
	
    /**
     * Creates a new ZenlevikCoreAndContainerGroup instance using the specified coreType. Prompts for the package
     * and/or resource name if specified by editPackageName and/or editResourceName respectively.
     * 
     * @param parent
     * @param resourceFieldLabel
     * @param coreType
     *            The type of the resource
     * @param editPackageName
     *            whether to display and allow editing of the package name
     * @param editResourceName
     *            whether to display and allow editing of the resource name
     */
    public ZenlevikCoreAndContainerGroup(Composite parent, String resourceFieldLabel, 
    		ZenlevikType coreType, boolean editPackageName, boolean editResourceName) {
    	// coreType and the flags are not set yet at this point, which is why building the controls
    	// is left to the explicit initContents call below.
    	super(parent, resourceFieldLabel, null, false);
    	this.coreType = coreType;
    			
        this.editPackageName = editPackageName;
        this.editResourceName = editResourceName;
        // Calls the superclass version directly, because the override in this class is empty.
        super.initContents();
    }
    
    /**
     * Puts a ZenlevikContainerSelectionGroup in the inherited containerGroup field and passes this
     * group to it.
     */
    protected void createResourceSelectionGroup(Composite container) {
    	// Override to create a ZenlevikContainerSelectionGroup in lieu of ContainerSelectionGroup!
    	containerGroup = new ZenlevikContainerSelectionGroup(this);
    }
    
    public ZenlevikType getCoreType() {
    	return coreType;
    }
    
    protected boolean editPackageName() {
        return editPackageName;
    }

    protected boolean editResourceName() {
        return editResourceName;
    }
    
    /**
     * Label for the type, used in the empty-name message of validateResourceName.
     */
    protected String getTypeLabel() {
    	return  ModelMessages.getString(getCoreType());
    }
    
    /**
     * Creates the name group holding the package name field and/or the
     * resource name field, as enabled.
     * @param container the parent control
     */
    protected Composite createNameGroup(Composite container) {
    	// The package row is added first, so it appears above the resource name field when both
    	// are shown.
    	Composite nameGroup = super.createNameComposite(container);
    	
    	// Fill out package name group
        Label label = null;
        // Only the package field uses this layout data; the resource name field gets its own from
        // the superclass.
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        if (editPackageName()) {
            label = new Label(nameGroup, SWT.NONE);
            label.setText(Messages.ZenlevikResourceAndContainerGroup_0);
            label.setFont(nameGroup.getFont());

            packageNameField = new Text(nameGroup, SWT.BORDER);
            packageNameField.setLayoutData(data);
            packageNameField.setFont(nameGroup.getFont());
            packageNameField.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
                    // Every edit resets the current problem and runs the whole validation again,
                    // package first.
                    validateControls(true);
				}
            });
			WidgetIdentifier.setID(packageNameField, PACKAGE_NAME_WIDGET_ID);
        }
        
        if (editResourceName()) {
            // When the resource name is not editable, no resource name field is created here.
            setResourceNameField(super.createResourceNameField(nameGroup));
        }
    	return nameGroup;
    }
    
    /**
     * The package field gets the listener too, so callers are told about edits to either field.
     */
    public void addModifyListener(ModifyListener listener) {
    	super.addModifyListener(listener);
    	if (packageNameField != null)
    		packageNameField.addModifyListener(listener);
    }

    public void removeModifyListener(ModifyListener listener) {
    	super.removeModifyListener(listener);
    	if (packageNameField != null)
    		packageNameField.removeModifyListener(listener);
    }
    
    /**
     * Without a package field this returns a fixed message string rather than null, and
     * getFolderForPackage uses that string as the package name.
     */
    public String getPackageName() {
    	return packageNameField != null ? 
    			packageNameField.getText() :
    				Messages.ZenlevikResourceAndContainerGroup_2; //$NON-NLS-1$    	
    }
    
	/**
	 * Sets the focus on the package name field if it isn't the resource name field; reuses ResourceAndContainerGroup behavior otherwise
	 */
	public boolean setFocus() {
		// When the resource name is not editable, focus goes to the package field with the caret
		// placed after its last character.
		if (editResourceName || packageNameField == null)
    		return super.setFocus();
    	packageNameField.setSelection(packageNameField.getText().length());
		return packageNameField.setFocus();
	}
    
    /**
     * Validates the package name and then the controls of the superclass.
     * 
     * @param resetFlag whether to reset the current problem first
     * @return
     */
    protected boolean validateControls(boolean resetFlag) {
    	// The && chain stops early: if the package is invalid, the superclass checks are skipped,
    	// so the package problem is the one that gets reported.
    	boolean valid = true;
    	if (resetFlag)
    		resetProblem();
    	if (editPackageName())
    		valid = valid && validatePackage();
    	
     	// After the package name has been validated,
    	// Let the superclass validate the resource name
        valid = valid && super.validateControls(false);

        return valid;
    }

    
    /**
     * Returns null when no container is selected; otherwise it looks up the package's folder in
     * the selected container's project, not in the container itself.
     */
    public IFolder getFolderForPackage() {
    	IContainer selectedContainer = getSelectedContainer();
    	if (selectedContainer != null)
    		return ModelPackage.getFolderForPackage(selectedContainer.getProject(), getPackageName());
    	else
    		return null;
    }
    
    /**
     * Replaces every occurrence of the selected package's display string with the
     * ZenlevikResourceAndContainerGroup_4 text; for example, with com.acme selected, com.acme.web
     * becomes that text followed by .web.
     */
    public String trimCurrentPackageSelection(String packageName) {
		ModelPackage mp = getSelectedModelPackage();

		if (packageName == null)
			return null;
		if (mp != null)
			return packageName.replace(mp.getDisplayString(), Messages.ZenlevikResourceAndContainerGroup_4);
		else
			return packageName;
    }
    
    public ModelPackage getSelectedModelPackage() {
    	if (getSelectedContainer() == null)
    		return null;
    	else
    		return ModelPackage.getModelPackage(getSelectedContainer());
    }
    
    /**
     * Checks for an empty name first, then for Java package syntax; the syntax message is taken
     * from JavaUtils.validatePackageName.
     */
    public boolean validatePackage() {
    	// Validate the package

            // validate package name
            if (getPackageName() == null || getPackageName().length() <= 0) {
                // An empty package is reported under code 4 with the container-not-specified
                // message.
                setProblem(
                        Messages.ZenlevikCoreAndContainerGroup_containerNotSpecifiedMessage, PROBLEM_CONTAINER_EMPTY);
            	return false;
            }

            if (!JavaUtils.isValidPackage(getPackageName())) {
                setProblem(JavaUtils.validatePackageName(getPackageName())
                        .getMessage(), PROBLEM_PACKAGE_INVALID);
            	return false;
            }

			return true;
    }
    
	/**
	 * Updates the package name field with the selected model package.
	 */
	public void treeSelectionChanged(SelectionChangedEvent event) {
		// The superclass runs first so that the selection is updated before the package is read;
		// setText then fires the modify listener, which revalidates.
		super.treeSelectionChanged(event);
		ModelPackage pkg = getSelectedModelPackage();
		if (pkg != null && packageNameField != null)
			packageNameField.setText(pkg.getDisplayString());
	}
    
	protected boolean validateContainer() {
		if(!super.validateContainer()) {
			return false;
		}
		IContainer selectedContainer = super.getSelectedContainer();
		
		// If the container has no core reference, the type check is skipped and the container is
		// accepted.
		ICoreReference containerRef = ReferenceAdapterUtils.getKey(selectedContainer);
		  
		// Rejects the container under code 6 when its reference says it cannot hold this type.
		if (containerRef != null && getCoreType() != null && !containerRef.canContain(getCoreType())) {
			setProblem(Messages.ZenlevikCoreAndContainerGroup_InvalidContainer, PROBLEM_CONTAINER_INVALID);
			return false;
		}
		
		return true;
	}

    /**
     * Validate existing container-resource name pair.
     * Even if a folder-container exists, it is necessary to double
     * check that the resource name does not already exist within this folder.
     * @return
     */
	public boolean validateResource() {
        String name = null;
        
        // The result of usesFileExtension is passed through to getResourceName, and a blank name
        // fails without setting a problem.
        name  = getResourceName(usesFileExtension());
        if (StringUtils.isBlank(name))
            return false;

        // Check that the resource name is not an existing, colliding
        // folder resource.
        IPath path = getContainerFullPath();
        // A null container path is passed on unchanged to validateFullResourcePath.
        if (path != null)
            path = path.append(name);
        return validateFullResourcePath(path);
	}
	
	/**
	 * A route to understanding if resource is to be container or leaf-type resource
	 * @return
	 */
	public boolean usesFileExtension() {
		// Returns true only when the type and its descriptor exist and the descriptor's
		// isContainer is false; a missing type or descriptor gives false.
		if (getCoreType() == null || getCoreType().getDescriptor() == null || getCoreType().getDescriptor().isContainer())
			return false;
		return true;
	}
	
	/**
	 * This implementation will check if the packageNameField is editable, and return the base implementation's value if it is not.  If it is editable, then the path of the folder for the package is returned 
	 * @return the full path of the container, or null if there is no folder for the package.
	 */
	public IPath getContainerFullPath() {
		// With an editable package, a missing selection or folder gives null instead of the
		// superclass path.
		if (editPackageName()) {
			IFolder folder = getFolderForPackage();
			return folder != null ? folder.getFullPath() : null;
		} else {
			return super.getContainerFullPath();
		}
	}
	
	/**
	 * Checks that the resource name is valid. Overridden so that the empty name message uses the type label.
	 * @return
	 */
	protected boolean validateResourceName() {
        // A null name fails quietly; an empty name is reported under code 1 and an invalid path
        // under code 5.
        String resourceName = getResourceName();
        if (resourceName == null) return (false);
        if (resourceName.length() == 0) {
            setProblem(
            		NLS.bind(Messages.ZenlevikCoreAndContainerGroup_emptyNameMessage, getTypeLabel()),
                PROBLEM_RESOURCE_EMPTY);
            return (false);
        }
        // Path.ROOT.isValidPath rejects names that are not valid workspace path segments.
        if (!Path.ROOT.isValidPath(resourceName)) {
            setProblem(
                NLS.bind(
                    Messages.ZenlevikCoreAndContainerGroup_invalidResourceNameMessage,
                    resourceName),
                PROBLEM_NAME_INVALID);
            return (false);
        }
        return (true);
    }
	
	/**
	 * This method returns the full path of the resource in the workspace based on the current selection
	 * @param selectedResource
	 * @return IPath for resource; for a project, the path of its models folder
	 */
	protected IPath getResourceFullPath(IContainer selectedResource) {
        IPath resourcePath = null;

        if (selectedResource == null)
            return null;
        
        // Get the path of the selected resource
        resourcePath = selectedResource.getFullPath();
			
        // A container whose parent is the workspace root is a project, so the project's models
        // folder is appended; for example, /Demo becomes /Demo/ followed by that folder name.
        if (selectedResource.getParent() instanceof IWorkspaceRoot) {
			// a project was selected: append its models folder
        	resourcePath = resourcePath.addTrailingSeparator().append(ModelsFolderUtils.getModelsFolderName(selectedResource));
		}

        return resourcePath;

	}

    /**
     * Left empty so that only the explicit super.initContents call in the constructor builds the
     * controls.
     */
    protected void initContents() {
        // Do nothing
    }

}
