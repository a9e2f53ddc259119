/*
 * Builds a composite that pairs a container tree with a name text field, and keeps one problem
 * message and code that say whether the chosen container plus the typed name form a valid new
 * resource. Every change calls validateControls: a tree selection, a keystroke, setResource,
 * setResourceExtension or setContainerFullPath. validateControls clears the problem and then
 * checks the container, the name and the full workspace path in that order, stopping at the first
 * failure. Callers read the result through areAllValuesValid, getProblemMessage and
 * getProblemType. Root container settings are held in fields until the container group exists, and
 * after that they are passed to the group.
 */
package org.zenlevik.core.ui.wizards;

import java.net.URI;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.designer.ui.navigator.NavigatorUtils;
import org.zenlevik.eclipse.util.WorkspaceUtils;
import org.zenlevik.ui.WidgetIdentifier;
import org.zenlevik.ui.controls.BaseComposite;
import org.zenlevik.ui.util.SelectionUtils;

public class ResourceAndContainerGroup extends BaseComposite {

    /**
     * A WidgetIdentifier which specifies the file name field's ID.
     *
     * @see org.zenlevik.ui.WidgetIdentifier
     */
    public final static String FILE_NAME_WIDGET_ID = "FileNameField"; //$NON-NLS$

    private static final int NAME_TEXT_FIELD_WIDTH = 250;

    /**
     * Problem codes are stored in problemType. PROBLEM_NONE is the only value areAllValuesValid
     * treats as valid, and each validation run records at most one code before it stops.
     */
    public static final int PROBLEM_NONE = 0;

    public static final int PROBLEM_RESOURCE_EMPTY = 1;

    public static final int PROBLEM_RESOURCE_EXIST = 2;

    public static final int PROBLEM_PATH_INVALID = 3;

    public static final int PROBLEM_CONTAINER_EMPTY = 4;

    public static final int PROBLEM_NAME_INVALID = 5;

    public static final int PROBLEM_CONTAINER_INVALID = 6;

    /**
     * When false, validateFullResourcePath rejects a name whose file already exists on disk.
     */
    private boolean allowExistingResources = false;

    private String problemMessage = ""; //$NON-NLS-1$

    private int problemType = PROBLEM_NONE;

    protected ResourceSelectionGroup containerGroup;

    private Text resourceNameField;

    private String resourceExtension;

    private String resourceLabelString;

    /**
     * Holds the root until the container group is created; after that the group owns it, and
     * getRootContainer asks the group instead.
     */
    private IContainer rootContainer;

    private boolean showRootContainer;

    public ResourceAndContainerGroup(Composite parent, String resourceFieldLabel) {
        this(parent, resourceFieldLabel, null);
    }

    public ResourceAndContainerGroup(Composite parent, String resourceFieldLabel,
            IContainer rootContainer) {
        this(parent, resourceFieldLabel, rootContainer, true);
    }

    public ResourceAndContainerGroup(Composite parent, String resourceFieldLabel,
            IContainer rootContainer, boolean initContents) {
        super(parent, SWT.NONE, false);
        resourceLabelString = resourceFieldLabel;
        // A null root falls back to the workspace root, so the tree always has a container to
        // start from.
        if (rootContainer == null) {
            rootContainer = WorkspaceUtils.getRoot();
        }
        this.rootContainer = rootContainer;
        // Passing false lets a subclass set up its own state, such as the extension, before it
        // calls initContents itself.
        if (initContents) {
            initContents();
        }
    }

    protected Text getResourceNameField() {
        return resourceNameField;
    }

    protected void setResourceNameField(Text resourceNameField) {
        this.resourceNameField = resourceNameField;
    }

    /**
     * Returns whether this control's contents are currently all valid.
     *
     * @return <code>true</code> if all controls are valid, and
     *         <code>false</code> if at least one is invalid
     */
    public boolean areAllValuesValid() {
        if (problemType == PROBLEM_NONE) {
            return true;
        }
        return false;
    }

    protected void initContents() {
        Font font = getParent().getFont();
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        setLayout(layout);
        setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        setFont(font);
        // The tree must exist before the name group is built and before the first validation,
        // because validateContainer uses containerGroup directly.
        createResourceSelectionGroup(this);
        prepareResourceSelectionGroup();
        createNameGroup(this);
        // This first run, made at build time, means the problem state reflects the empty name
        // field from the start.
        validateControls(true);
    }

    protected void createResourceSelectionGroup(Composite container) {
        containerGroup = new ResourceSelectionGroup(container, true, false);
    }

    protected void prepareResourceSelectionGroup() {
        containerGroup.addPostSelectionListener(new ISelectionChangedListener() {
            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                treeSelectionChanged(event);
            }
        });
        // Pushes the current extension, which is still null if setResourceExtension has not yet
        // been called.
        containerGroup.addResourceExtensionFilter(getResourceExtension());
        containerGroup.setShowRootContainer(showRootContainer);
        containerGroup.setRootContainer(rootContainer);
    }

    protected void treeSelectionChanged(SelectionChangedEvent event) {
        // The name field is filled from the selected item when the new selection validates or
        // gives a container, so also while the name is still empty. Setting the text then fires
        // the modify listener, which validates again with the new name.
        if (validateControls(true) || containerGroup.getSelectedContainer() != null) {
            populateResourceName(SelectionUtils.getFirstItem(event.getSelection()));
        }
    }

    protected Composite createNameGroup(Composite container) {

        Composite nameComposite = createNameComposite(container);

        resourceNameField = createResourceNameField(nameComposite);

        return nameComposite;
    }

    /*
     * Create a Composite that acts as the frame for the resource name and the
     * extra widgets.
     */
    protected Composite createNameComposite(Composite container) {

        Composite nameComposite = new Composite(this, SWT.NONE);

        GridLayout layout = new GridLayout();
        Font font = getParent().getFont();

        layout.numColumns = 2;
        layout.marginWidth = 0;
        nameComposite.setLayout(layout);
        nameComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        nameComposite.setFont(font);

        return nameComposite;
    }

    /**
     * Create the label and primary resource name text field. Append that to the
     * container
     */
    protected Text createResourceNameField(Composite container) {
        // Label
        Label label = null;
        label = new Label(container, SWT.NONE);
        label.setText(getResourceLabelString());
        label.setFont(container.getFont());
        // Name Field
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.widthHint = NAME_TEXT_FIELD_WIDTH;
        Text resourceNameField = new Text(container, SWT.BORDER);
        resourceNameField.setLayoutData(data);
        resourceNameField.setFont(container.getFont());
        resourceNameField.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                // Every edit re-runs the full validation, so the problem state always matches the
                // current text.
                validateControls(true);
            }
        });
        // Add ID to the widget
        WidgetIdentifier.setID(resourceNameField, FILE_NAME_WIDGET_ID);
        return resourceNameField;
    }

    /**
     * Adds a listener for changes to the resource name field.
     */
    public void addModifyListener(ModifyListener listener) {
        // A listener added before createNameGroup has run is not registered, because the field
        // does not exist yet.
        if (resourceNameField != null) {
            resourceNameField.addModifyListener(listener);
        }
    }

    /**
     * Removes a listener for changes to the resource name field.
     */
    public void removeModifyListener(ModifyListener listener) {
        if (resourceNameField != null) {
            resourceNameField.removeModifyListener(listener);
        }
    }

    protected String getResourceLabelString() {
        // The label shown is the constructor label followed by a message suffix;
        // validateResourceName uses the raw label without the suffix.
        return resourceLabelString + Messages.ZenlevikResourceAndContainerGroup_1;
    }

    /**
     * Add a listener for changes to the container location input field.
     */
    public void addContainerSelectionListener(ISelectionChangedListener listener) {
        containerGroup.addPostSelectionListener(listener);
    }

    /**
     * Remove a listener for changes to the location input field
     */
    public void removeContainerSelectionListener(ISelectionChangedListener listener) {
        containerGroup.removePostSelectionListener(listener);
    }

    /**
     * Gets the full path of the container.
     */
    public IPath getContainerFullPath() {
        // Returns null when no container is selected.
        return getResourceFullPath(getSelectedContainer());
    }

    /**
     * Gets the project relative path of the container.
     */
    public IPath getProjectRelativePath() {
        IContainer selectedContainer = getSelectedContainer();

        if (selectedContainer == null) {
            return null;
        }

        return selectedContainer.getProjectRelativePath();
    }

    /*
     * Gets the currently selected container from the container selection
     * group.
     */
    public IContainer getSelectedContainer() {
        return containerGroup.getSelectedContainer();
    }

    public void resetProblem() {
        // Clears both the message and the type, so areAllValuesValid returns true until a later
        // check records a problem.
        setProblem("", PROBLEM_NONE); //$NON-NLS-1$
    }

    public void setProblem(String problemMessage, int problemType) {
        this.problemMessage = problemMessage;
        this.problemType = problemType;
    }

    public String getProblemMessage() {
        return problemMessage;
    }

    public int getProblemType() {
        return problemType;
    }

    /**
     * Gets the resource name, including extension.
     */
    public String getResourceName() {
        return getResourceName(true);
    }

    /**
     * Gets the resource name, with the extension appended if requested.
     */
    public String getResourceName(boolean useExtension) {
        // Returns null until createNameGroup has created the field.
        if (resourceNameField == null) {
            return null;
        }

        String resource = resourceNameField.getText();

        // Example: the text "orders" with extension "xml" gives "orders.xml"; the text
        // "orders.xml" is returned unchanged, as is any text when the extension is null or empty.
        if (useExtension && useResourceExtension()) {
            resource = new StringBuilder(resource).append('.').append(resourceExtension).toString();
        }

        return resource;
    }

    public String getResourceExtension() {
        return resourceExtension;
    }

    private boolean useResourceExtension() {
        String resource = resourceNameField.getText();
        // Also false for an empty field, so an empty name never turns into just an extension and
        // is caught as empty by validateResourceName.
        if (resourceExtension != null && resourceExtension.length() > 0 &&
                resource.length() > 0 &&
                !resource.endsWith(new StringBuilder().append('.')
                .append(resourceExtension).toString())) {
            return true;
        }
        return false;
    }

    // -------- Public API ---------

    /**
     * Specifies if this control should allow resources that already exist.
     */
    public boolean isAllowExistingResources() {
        return allowExistingResources;
    }

    /**
     * Sets whether resources that already exist are allowed.
     */
    public void setAllowExistingResources(boolean value) {
        allowExistingResources = value;
    }

    /**
     * Sets the full path of the container.
     *
     * @param path The full path to set
     */
    public void setContainerFullPath(IPath path) {
        // findMember returns null for a path that does not exist in the workspace, and in that
        // case the current tree selection is left as it was.
        IResource initial = ResourcesPlugin.getWorkspace().getRoot().findMember(path);
        if (initial != null) {
            if (!(initial instanceof IContainer)) {
                // A file path selects the file's parent folder, so the tree is only ever given a
                // container.
                initial = initial.getParent();
            }
            containerGroup.setSelectedContainer((IContainer) initial);
        }
        validateControls(true);
    }

    public void setSelection(Object o) {
        TreePath path = NavigatorUtils.buildTreePath(o);
        containerGroup.setSelectedPath(path);
    }

    /*
     * Selects the resource name text and gives it focus.
     */
    @Override
    public boolean setFocus() {
        if (resourceNameField != null) {
            // Selecting all the text lets the user type over a suggested name straight away.
            resourceNameField.setSelection(0, resourceNameField.getText().length());
            return resourceNameField.setFocus();
        }
        return false;
    }

    /**
     * Sets the appropriate initial resource name.
     */
    public void setResource(String value) {
        // Requires the name field to exist, so call it only after initContents.
        resourceNameField.setText(value);
        validateControls(true);
    }

    /**
     * Sets the extension used.
     */
    public void setResourceExtension(String value) {
        resourceExtension = value;
        if (containerGroup != null) {
            // The tree is re-filtered and the input re-validated because the full name, and so the
            // existence check, depend on the extension.
            containerGroup.addResourceExtensionFilter(resourceExtension);
        }
        validateControls(true);
    }

    protected boolean validateContainer() {
        IContainer selectedContainer = containerGroup.getSelectedContainer();

        if (selectedContainer == null) {
            setProblem(Messages.ZenlevikCoreAndContainerGroup_containerNotSpecifiedMessage,
                    PROBLEM_CONTAINER_EMPTY);
            return false;
        }

        return true;
    }

    protected void populateResourceName(Object selection) {
        if (resourceNameField != null) {
            if (selection instanceof IFile) {
                resourceNameField.setText(((IFile) selection).getName());
            }
        }
    }

    /**
     * Returns <code>true</code> if the selected container and the resource
     * are valid. If not, the problem is described by the problem message.
     */
    protected boolean validateControls(final boolean resetFlag) {

        // The reset stops a problem found on an earlier run from lingering after the user fixes
        // it; with false, a problem already recorded stays unless a later check replaces it.
        if (resetFlag) {
            resetProblem();
        }

        // validateResource repeats this check so that it can also be called on its own.
        if (!validateContainer()) {
            return false;
        }

        if (!validateResource()) {
            return false;
        }

        return true;
    }

    /**
     * Returns <code>true</code> if the resource specified by the input is
     * valid, <code>false</code> if invalid. Returns <code>false</code> if this
     * is called before container control has been created.
     */
    public boolean validateResource() {
        // If called before the tree exists, it reports invalid without recording any problem.
        if (containerGroup == null) {
            return false;
        }
        boolean valid = false;
        if (validateContainer() && validateResourceName()) {
            // append the resource name to the container path
            IPath path = getContainerFullPath().append(getResourceName(true));
            valid = validateFullResourcePath(path);
        }
        return valid;
    }

    /**
     * Returns true if the given full resource path is valid. Subclasses may
     * override.
     */
    protected boolean validateFullResourcePath(IPath resourcePath) {
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        // check for null path.
        if (resourcePath == null) {
            return false;
        }
        // use the core utility to check the workspace path.
        IStatus result = workspace.validatePath(resourcePath.toString(), IResource.FOLDER);
        // The workspace checks the path's syntax as a folder resource, and its message becomes the
        // problem text shown to the user.
        if (!result.isOK()) {
            setProblem(result.getMessage(), PROBLEM_PATH_INVALID);
            return false;
        }
        // Getting the file handle does not touch the disk; the existence check goes to the
        // file-system store, so it also finds files the workspace does not yet know about.
        URI fileURI = workspace.getRoot().getFile(resourcePath).getLocationURI();
        try {
            // the following accesses the file system using non-optimized calls
            if (!allowExistingResources &&
                    EFS.getStore(fileURI).fetchInfo().exists()) {
                setProblem(NLS.bind(
                        Messages.ZenlevikCoreAndContainerGroup_resourceAlreadyExistsMessage,
                        null,
                        getResourceName(false)), PROBLEM_RESOURCE_EXIST);
                return false;
            }
        } catch (CoreException e) {
            // This failure is logged and treated as invalid, and its message is recorded as a
            // path problem.
            ZenlevikCoreUIPlugin.getDefault().logError("Error checking file system", e); //$NON-NLS-1$
            setProblem(e.getMessage(), PROBLEM_PATH_INVALID);
            return false;
        }
        return true;
    }

    /*
     * Check that the resource name is valid.
     */
    protected boolean validateResourceName() {
        int index;

        String resourceLabel = resourceLabelString;
        String resourceName = getResourceName();
        // Example: the label "Model name" lowercases to "model name", where "name" is found at
        // index 6, so the trimmed prefix "Model" goes into the message. A label that does not
        // contain "name" is used whole.
        if ((index = StringUtils.lastIndexOf(StringUtils.lowerCase(resourceLabel), "name")) != -1) {
            resourceLabel = resourceLabel.substring(0, index).trim();
        }

        // getResourceName returns null only when the name field has not been created yet.
        if (resourceName == null) {
            setProblem(NLS.bind(Messages.ZenlevikCoreAndContainerGroup_emptyNameMessage,
                    resourceLabel), PROBLEM_RESOURCE_EMPTY);
            return false;
        }

        // resource name cannot be empty.
        if (resourceName.length() == 0) {
            setProblem(NLS.bind(Messages.ZenlevikCoreAndContainerGroup_emptyNameMessage,
                    resourceLabel), PROBLEM_RESOURCE_EMPTY);
            return false;
        }

        // the resource name must be a valid path
        if (!Path.ROOT.isValidPath(resourceName)) {
            setProblem(NLS.bind(
                    Messages.ZenlevikCoreAndContainerGroup_invalidResourceNameMessage,
                    resourceName), PROBLEM_NAME_INVALID);
            return false;
        }

        return true;
    }

    /*
     * Get the resource-specific part of the full path.
     */
    protected IPath getResourceFullPath(IContainer selectedResource) {

        // Returns null when nothing is selected.
        if (selectedResource != null) {
            return selectedResource.getFullPath();
        }
        return null;
    }

    public IContainer getRootContainer() {
        // Once the tree exists it holds the current root, and the field only serves as storage
        // before that.
        if (containerGroup != null) {
            return containerGroup.getRootContainer();
        }
        return rootContainer;
    }

    public void setRootContainer(IContainer rootContainer) {
        if (containerGroup != null) {
            containerGroup.setRootContainer(rootContainer);
        } else {
            this.rootContainer = rootContainer;
        }
    }

    public boolean isShowRootContainer() {
        if (containerGroup != null) {
            return containerGroup.isShowRootContainer();
        }
        return showRootContainer;
    }

    public void setShowRootContainer(boolean showRootContainer) {
        // Passes the value to the tree once it exists; before that the value is only kept in the
        // field.
        if (containerGroup != null) {
            containerGroup.setShowRootContainer(showRootContainer);
        } else {
            this.showRootContainer = showRootContainer;
        }
    }

}
