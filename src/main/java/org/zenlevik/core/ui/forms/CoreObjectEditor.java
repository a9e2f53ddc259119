package org.zenlevik.core.ui.forms;

import com.zenlevik.licensing.LicenseManager;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.CommandStackListener;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.emf.transaction.RunnableWithResult;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.forms.editor.IFormPage;
import org.zenlevik.core.IZenlevikLogger;
import org.zenlevik.core.ZenlevikLogger;
import org.zenlevik.core.model.Container;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.persistence.PersistenceManager;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.ZenlevikUIPlugin;
import org.zenlevik.core.ui.forms.validation.ValidationFormDecorator;
import org.zenlevik.core.validation.ECoreValidator;
import org.zenlevik.core.validation.ZenlevikValidator;
import org.zenlevik.core.validation.ValidationException;
import org.zenlevik.eclipse.util.ModelExtensionManager;
import org.zenlevik.ui.forms.BaseFormEditor;
import org.zenlevik.ui.forms.BaseFormPage;
import org.zenlevik.ui.util.EclipseUIUtils;
import org.zenlevik.ui.util.EditorUtils;

/**
 * The CoreObjectEditor class is the base class for Zenlevik editors that modify
 * model objects within a form view. It manages the lifecycle of the model that is represented
 * within the pages of this editor.
 * 
 * <p>Each subclass implements {@link #getPlugin()} to supply the plugin used for logging
 * and status reporting.
 * 
 * <p>This class keeps track of the input file's modification time so that external
 * changes can be detected before saving.
 * 
 * <p>This class handles saving edits to and marking the state of the model consistently with the 
 * command stack.
 * 
 * <p>Form pages and editor participants are contributed through extension points. The initial
 * page is chosen by file extension, falling back to the last page viewed.
 */
public abstract class CoreObjectEditor extends BaseFormEditor implements ICoreEditor, IEditingDomainProvider {

    /**
     * Built once on first use by getEditorParticipants and then shared by every editor instance;
     * there is no reload, so participants contributed later are not picked up.
     */
    static private List<IModelObjectEditorParticipant> editorParticipants = null;
    
    /* Map of model class names to form page providers */
    private static final Map<String, List<IModelObjectFormPageProvider>> pageExtensions = new HashMap<String, List<IModelObjectFormPageProvider>>();
    /* Map of file types to form page providers */
    private static final Map<String, IModelObjectFormPageProvider> fileTypesToPages = new HashMap<String, IModelObjectFormPageProvider>(); 
    
    
    private IZenlevikLogger log;
    
    /** The model represented by this editor */
    private Core model;
    
    /** The file from which we got the model */
    private IFile inputFile;
    
    /** The time stamp of the file at load or save time */
    private long fileModificationTime;
    
    /** The editing domain for the model and commands */
    private EditingDomain editingDomain;

    /** The list of live validation decorators */
    private List<ValidationFormDecorator> validationDecorators;

    /** Closes this editor when the input file is removed */
    private EditorResourceChangeListener resourceChangeListener;
    
    /** last active page ID */
    private String lastActivePageID;
    
    /**
     * Default constructor
     * 
     */
    public CoreObjectEditor() {
        log = new ZenlevikLogger(getPlugin());
        fileModificationTime = 0;
        validationDecorators = new ArrayList<ValidationFormDecorator>();
    }
    
    protected abstract ZenlevikUIPlugin getPlugin();
    
    @Override
    public void init(IEditorSite site, IEditorInput input) throws PartInitException {

        // A failed license check returns before super.init, so the part is left without site or
        // input and nothing is loaded.
        if (!LicenseManager.getInstance().validateOperation(site.getId())) {
            return;
        }
        
        super.init(site, input);
        setInputWithNotify(input);
        
        // persistence and validation failures abort initialization; any other
        // failure is reported to the user by handleLoadError instead
        try {
            loadFile();
        } catch (PersistenceException pe) {
            throw new PartInitException(new Status(IStatus.ERROR, getPlugin().getID(),
            			"Could not load model object from " + input, pe)); //$NON-NLS-1$
        } catch (ValidationException ve) {
            throw new PartInitException(new Status(IStatus.ERROR, getPlugin().getID(),
                    	"Could not validate model object", ve)); //$NON-NLS-1$
        } catch (Throwable t) {
            handleLoadError(site, input, t);
        	return;
        } 
        
        setPartName(getTabTitle());

        // listen for the input file being removed
        resourceChangeListener = new EditorResourceChangeListener(this);
    }
    
    /**
     * Handle an error loading the model from the resource.
     * 
     * @param site the site under load
     * @param input the file under load
     * @param t the error triggered during load 
     * @throws PartInitException
     */
    protected void handleLoadError(IEditorSite site, IEditorInput input, Throwable t) throws PartInitException {
        ZenlevikCoreUIPlugin.getDefault().logError("Error loading model from file " + input.getName(), t);
        
        // typically, the Throwable we get is a wrapper of the original exception, make sure we get the good stuff
        if (t.getCause() != null) {
            t = t.getCause();
        }

        String dialogText = NLS.bind(Messages.CoreObjectEditor_modelLoadErrorDialog_message, input.getName(),  t.getLocalizedMessage());
        MessageDialog dialog = new MessageDialog(site.getShell(), Messages.CoreObjectEditor_modelLoadErrorDialog_title, null,
        		dialogText, MessageDialog.ERROR, new String[] {IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL}, 0);
        int action = dialog.open();
        // YES is the first button, index 0, which has the same value as Window.OK, so choosing Yes
        // opens the file in a text editor.
        if (action == Window.OK) {
            EditorUtils.openTextEditor(input);
        } 

        close(false);
    }
    
    /**
     * Get the tab title.
     * 
     * @return the model name
     */
    protected String getTabTitle() {
        return getModel().getName();
    }
    
    /**
     * Load the file into the editor (obtain the model and set up the title bar).
     * 
     * @throws CoreException 
     */
    protected void loadFile() throws CoreException {
    	// Flushing first keeps commands from an earlier load out of undo for the newly loaded
    	// model.
    	getEditingDomain().getCommandStack().flush();
        // Validation stays suspended for the whole load, and the finally block resumes it even
        // when a participant or the load throws.
        suspendValidation();
    	
		try {
            inputFile = ((IFileEditorInput) getEditorInput()).getFile();
            preLoad();
            // The time stamp is taken before the model is read, so a change made to the file
            // during the load is seen as external at the next save.
            syncFileModificationTime();
			setModelFromInput(inputFile);
            postLoad();
		} finally {
		    resumeValidation();
		}
    }

    /**
     * Perform behavior required before the resource is loaded.
     * 
     * @throws CoreException
     */
    protected void preLoad() throws CoreException {
        for (IModelObjectEditorParticipant loadParticipant : getEditorParticipants()) {
            loadParticipant.preLoad(this);
        }        
    }
    
    /**
     * Perform behavior required after the resource is loaded.
     * 
     * @throws CoreException
     */
    protected void postLoad() throws CoreException {
        for (IModelObjectEditorParticipant loadParticipant : getEditorParticipants()) {
            loadParticipant.postLoad(this);
        }
    }
    
    /**
     * Load the extended participants.
     * 
     * @return the list of loaded participants
     */
    static protected List<IModelObjectEditorParticipant> getEditorParticipants() {
        if (editorParticipants == null) {
            editorParticipants = new ArrayList<IModelObjectEditorParticipant>();
            
            IExtension[] extensions = ModelExtensionManager.getExtensionDefinitions("org.zenlevik.ui.modelEditorParticipant"); //$NON-NLS-1$
            for (IExtension extension : extensions) {
                if (!ModelExtensionManager.canBundleLoad(extension.getContributor().getName())) {
                    continue;
                }

                IModelObjectEditorParticipant participant;
                try {
                    participant = (IModelObjectEditorParticipant) ModelExtensionManager.getExecutableExtension(extension);
                } catch (CoreException ce) {
                    ZenlevikCoreUIPlugin.getDefault().logError("Could not load core editor load participant " + extension.toString(), ce); //$NON-NLS-1$
                    continue;
                }

                editorParticipants.add(participant);
            }
        }
        
        return editorParticipants;
    }
    
    /**
     * Synchronize the modification time of the file with the in-memory tracker of it.
     */
    protected void syncFileModificationTime() {
        fileModificationTime = getInputFileModificationTime();
    }

    /**
     * Get the time stamp on the model input file.
     * 
     * @return the time stamp
     */
    protected long getInputFileModificationTime() {
        try {
            // Any read failure gives 0. checkForModifiedFile then compares 0 against the stored
            // value, so a file that cannot be read is treated as unchanged only when the stored
            // value is also 0.
            return EFS.getStore(getInputFile().getLocationURI()).fetchInfo().getLastModified();
        } catch (CoreException ce) {
            getLog().error("Error reading from file system", ce); //$NON-NLS-1$
            return 0;
        }
    }

    /**
     * Load the model for the given file.
     * 
     * @param file the file
     * @throws PersistenceException 
     */
    protected void setModelFromInput(IFile file) throws PersistenceException {
        final ICoreReference key = ReferenceAdapterUtils.getKey(file);

        try {
            TransactionalEditingDomain domain = (TransactionalEditingDomain)getEditingDomain();
            // The load runs inside runExclusive so that reading the resource set does not
            // interleave with other transactions on this domain. If the load fails, the error is
            // rethrown.
            Core input = (Core) domain.runExclusive(new RunnableWithResult.Impl<Core>() {
                public void run() {
                    try {
                        Core core = (Core) PersistenceManager.getProvider().load(key, getEditingDomain().getResourceSet());
                        // Touches the extensions while still inside the exclusive section, so they
                        // are resolved before getExtendedCore is called outside it.
                        core.getExtensions();
                        setResult(core);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
            // A failed load is caught below and rethrown, so init reports it through
            // handleLoadError.
            model = (Core) input.getExtendedCore();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void createPages() {
        super.createPages();
        
        if (getModel() != null) {
            addExtensionPages();

            String pageToShow = getInitialPageID();
            if (pageToShow != null) {
                setActivePage(pageToShow);
            }
        }
    }
    
    /**
     * Add the given extension pages to this editor's viewable pages.
     */
    protected void addExtensionPages() {
        List<ModelObjectFormPage> pageExtensions = loadPageExtensions();
        if (pageExtensions == null) {
            return;
        }
        
        for (ModelObjectFormPage page : pageExtensions) {
            try {
                if (page != null) {
                    addPage(page);
                }
            } catch (Exception e) {
            	log.info(e);
            }
        }
    }
    
    @Override
    protected void pageChange(int newPageIndex) {
        super.pageChange(newPageIndex);
        // Records the page id so that dispose can store it as the page to show the next time this
        // file is opened.
        IFormPage page = getActivePageInstance();
        if (page != null) {
            lastActivePageID = page.getId();
        }
    }
    
    /**
     * Get the ID of the page to show first.
     * 
     * @return the page registered for the input file's extension, otherwise the last
     *         viewed page, or <code>null</code>
     */
    protected String getInitialPageID() {
        // check for the default page provider first
        String currentFileType = getInputFile().getFileExtension();
        // The first registered extension that equals the input file's extension wins; a provider
        // with a null file extension matches a file that has none, since StringUtils.equals treats
        // two nulls as equal.
        for (String extensionFileType : fileTypesToPages.keySet()) {
            if (StringUtils.equals(currentFileType, extensionFileType)) {
                return fileTypesToPages.get(extensionFileType).getPageID();
            }
        }
        
        // check for the last viewed page next
        try {
            QualifiedName pageKey = new QualifiedName(getPlugin().getID(), "editor-page-key"); //$NON-NLS-1$
            // This lookup is reached only when no file type provider matches, so a provider
            // registered for the file's extension always takes precedence over the remembered
            // page.
            return getInputFile().getPersistentProperty(pageKey);
        } catch (CoreException ex) {
            // do nothing; this is not an important failure
            log.info(ex);
        }
        
        return null;
    }
    
    public void storeInitialPageID(String pageID) {
        try {
            QualifiedName pageKey = new QualifiedName(getPlugin().getID(), "editor-page-key"); //$NON-NLS-1$
            getInputFile().setPersistentProperty(pageKey, pageID);
        } catch (CoreException ex) {
            // do nothing; this is not an important failure
            log.info(ex);
        }
    }
    
    /**
     * Remove the existing validation problem markers from the file, then validate the model
     * with ECoreValidator and ZenlevikValidator.
     * 
     * @throws ValidationException
     */
    protected void validate() throws ValidationException {
        try {
            inputFile.deleteMarkers("org.zenlevik.core.zenlevikValidationProblem", true, IResource.DEPTH_ZERO); //$NON-NLS-1$
        
            ECoreValidator.getInstance().validate(model, inputFile);
            ZenlevikValidator.getInstance().validate(model, inputFile);
        } catch (CoreException ce) {
            throw new ValidationException(ce);
        }
    }

    /**
     * @return Returns the log.
     */
    protected IZenlevikLogger getLog() {
        return log;
    }

    /**
     * Get the model being edited in this editor.
     * 
     * @return the model
     */
    @SuppressWarnings("unchecked")
    public <C extends Core> C getModel() {
        return (C) model;
    }

    /**
     * @return Returns the inputFile.
     */
    public IFile getInputFile() {
        return inputFile;
    }

    /**
     * Get the project handling this model.
     * 
     * @return the project containing the input file
     */
    public IProject getProject() {
        return getInputFile().getProject();
    }
    
    /**
     * Sends a focus-out to the focused control of the active page so that pending
     * edits are applied before deciding whether a save is needed.
     * 
     * @return <code>true</code> if the editor should be saved on close
     */
    @Override
    public boolean isSaveOnCloseNeeded() {
        // Sending a focus-out makes a field that is still being edited commit its value, so the
        // dirty check below sees that value.
        Control focusedChild = EclipseUIUtils.getFocusedChild(getActivePageInstance().getManagedForm().getForm());
        if (focusedChild != null) {
            focusedChild.notifyListeners(SWT.FocusOut, null);
        }
        return super.isSaveOnCloseNeeded();
    }

    @Override        
    public boolean isDirty() {
        boolean commandStackDirty = false;
        if (getCommandStack() != null) {
            commandStackDirty = getCommandStack().isSaveNeeded();
        }
        // The editor is dirty when either the base editor or the command stack reports unsaved
        // changes; no command stack counts as clean.
        boolean dirty = super.isDirty() || commandStackDirty;
        return dirty;
    }
    
    /**
     * Add any additional commands to the save.
     * 
     * @throws CoreException 
     */
    public void additionalSaveCommands() throws CoreException {
    }
    
    public void doSave(IProgressMonitor monitor) {
    	if (!isSaveAllowed()) {
    		return;
    	}
    	preSave();
    	
    	// flush edits from any open forms
        for (Object page : pages) {
            if (page instanceof BaseFormPage) {
                ((BaseFormPage) page).prepareToSave(editingDomain);
            }
        }
        
        WorkspaceModifyOperation operation = new WorkspaceModifyOperation() {
    		protected void execute(IProgressMonitor progressMonitor) throws CoreException {
    			// A model that has never been persisted is created under the container resolved
    			// from the parent folder of the input file.
    			if (getModel().isPersisted()) {
    				getModel().save();
    			} else {
    				ICoreReference key = ReferenceAdapterUtils.getKey(getInputFile().getParent());
    				Container parent = (Container) key.dereference();
    				getModel().create(parent);
    			}
	        	
	            additionalSaveCommands();

	            for (Object page : pages) {
	                if (page instanceof IFormPage) {
	                	// Each page gets its own 100-tick conversion of the same monitor rather
	                	// than a share of a single total.
	                	SubMonitor progress = SubMonitor.convert(progressMonitor, 100);
	                	((IFormPage) page).doSave(progress);
	                }
	            }
	            
	            // Resyncing the time stamp inside the operation makes the file change from this
	            // save itself not count as an external edit next time.
	            syncFileModificationTime();
    		}
        };
        
        try {
            // Run on the UI thread, not forkable and not cancelable. Errors are logged, and the
            // command stack is then left unsaved.
            PlatformUI.getWorkbench().getActiveWorkbenchWindow().run(false, false, operation);
        } catch (Exception ex) {
            getLog().error(ex);
            if (monitor != null) {
                monitor.setCanceled(true);
            }
            return;
        }

        getCommandStack().saveIsDone();
        editorDirtyStateChanged();
        postSave();
    }

	protected boolean isSaveAllowed() {
		// if the file has been changed on disk or the model is derived, ask before saving
        if (!checkForModifiedFile() && checkForDerivedModel()) {
        	return true;
    	}
        return false;
	}
    
    /**
     * Check whether the backing file associated with this editor has been modified outside
     * of this editor, and if so ask the user whether to overwrite it.
     * 
     * @return true if the file was modified externally and the user declined to overwrite it
     */
    protected boolean checkForModifiedFile() {
        long currentTimestamp = getInputFileModificationTime();
        if (currentTimestamp == fileModificationTime) {
            return false;
        } 
        
        // trigger a dialog to see if the user really wants to save this edit over the out of file edit
        String message = NLS.bind(Messages.CoreObjectEditor_externalChangeDialog_message,
        				getEditorInput().getToolTipText());
        String title = Messages.CoreObjectEditor_externalChangeDialog_title;
        // Returns true, meaning block the save, when the user declines to overwrite the external
        // change.
        return !MessageDialog.openQuestion(getSite().getShell(), title, message);
    }
    
    /**
     * Check whether the current model is based on a derived model element. Derived models cause
     * the save behavior to open a dialog seeking the user's permission to save. 
     * In other words, if this method returns false it indicates that the caller is not allowed to
     * continue saving. If this method returns true, it indicates that the caller can proceed with
     * its save.
     * 
     * @return false, if saving is not allowed. 
     */
    protected boolean checkForDerivedModel() {
        if (getModel().isDerived()) {
            // The default button is No, index 1, so the save is refused unless the user picks Yes.
            MessageDialog dialog = new MessageDialog(getSite().getShell(),
                    Messages.CoreObjectEditor_derivedModelSaveDialog_title, null, 
                    Messages.CoreObjectEditor_derivedModelSaveDialog_message,
                    MessageDialog.WARNING,
                    new String[] {IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL}, 1);
            int action = dialog.open();

            if (action == Window.OK) {
                return true;
            } 
            
            return false;            

        }
        
        return true;
    }
    
    public void save(IProgressMonitor monitor) throws CoreException {
    	if (!isSaveAllowed()) {
    		return;
    	}
    	preSave();
    	
    	// flush edits from any open forms
        for (Object page : pages) {
            if (page instanceof BaseFormPage) {
                ((BaseFormPage) page).prepareToSave(editingDomain);
            }
        }

        if (getModel().isPersisted()) {
            getModel().save();
        } else {
            ICoreReference key = ReferenceAdapterUtils.getKey(getInputFile().getParent());
            Container parent = (Container) key.dereference();
            getModel().create(parent);
        }
        
        for (Object page : pages) {
            if (page instanceof IFormPage) {
                SubMonitor progress = SubMonitor.convert(monitor, 100);
                ((IFormPage) page).doSave(progress);
            }
        }

        syncFileModificationTime();
        
        getCommandStack().saveIsDone();
        // Like doSave, this method fires a dirty state event after saveIsDone, on the UI thread as
        // a SaveEditorJob calls it from a worker thread.
        EclipseUIUtils.runOnUIThread(new Runnable() {
            public void run() {
                editorDirtyStateChanged();
            }
        });
        postSave();
    }
    
    protected void preSave() {
        for (IModelObjectEditorParticipant loadParticipant : getEditorParticipants()) {
            loadParticipant.preSave(this);
        }        
    }
    
    protected void postSave() {
        for (IModelObjectEditorParticipant loadParticipant : getEditorParticipants()) {
            loadParticipant.postSave(this);
        }        
    }

    public boolean isSaveAsAllowed() {
        return false;
    }

    public void doSaveAs() {
    }
    
    /**
     * Get the editing domain for this editor. 
     * 
     * @return the editing domain
     */
    public EditingDomain getEditingDomain() {
        if (editingDomain == null) {
            editingDomain = createEditingDomain();
        }
    	return editingDomain;
    }
    
    /**
     * Get the command stack for this editor.
     * 
     * @return the command stack
     */
    protected BasicCommandStack getCommandStack() {
        return (BasicCommandStack) getEditingDomain().getCommandStack();
    }

    /**
     * Create the editing domain for this editor.
     * 
     * @return the editing domain
     */
    protected EditingDomain createEditingDomain() {
        EditingDomain myDomain = ModelUtils.createEditingDomain();
        myDomain.getCommandStack().addCommandStackListener(new CommandStackListener() {
            public void commandStackChanged(EventObject event) {
                // only update the dirty state when running on the UI thread
                if (Display.getCurrent() != null) {
                    editorDirtyStateChanged();
                }
            }
        });
    	return myDomain;
    }
    
    /**
     * Get all model object form pages of this editor.
     * 
     * @return the list of pages
     */
    public List<ModelObjectFormPage> getPages() {
        List<ModelObjectFormPage> formPages = new ArrayList<ModelObjectFormPage>();
        for (Object page : pages) {
            if (page instanceof ModelObjectFormPage) {
                ModelObjectFormPage formPage = (ModelObjectFormPage) page;
                formPages.add(formPage);
            }
        }
        
        return formPages;
    }
    
    /**
     * Create the form pages contributed for the class of the edited model.
     * 
     * @return the page extensions defined for the model class
     */
    protected List<ModelObjectFormPage> loadPageExtensions() {
        String modelClass = getModel().getClass().getName();
        List<ModelObjectFormPage> ePages = new ArrayList<ModelObjectFormPage>();
        List<IModelObjectFormPageProvider> pageProviders = pageExtensions.get(modelClass);
        
        // A cached empty list counts as loaded, so a model class with no contributed pages does
        // not scan the registry again; page objects are still created fresh for each editor.
        if (pageProviders == null) {
            pageProviders = new ArrayList<IModelObjectFormPageProvider>();
            IExtension[] extensions = ModelExtensionManager.getExtensionDefinitions("org.zenlevik.ui.modelObjectFormPage"); //$NON-NLS-1$
            
            if (extensions != null) {
                for (IExtension extension : extensions) {
                    if (!ModelExtensionManager.canBundleLoad(extension.getContributor().getName()))
                        continue;
                    
                    String coreClass = ModelExtensionManager.getTopLevelAttribute(extension, "coreType"); //$NON-NLS-1$
                    if (StringUtils.equals(coreClass, modelClass)) {
                        IModelObjectFormPageProvider formPageExtension;
                        
                        try {
                            formPageExtension = (IModelObjectFormPageProvider) ModelExtensionManager.getExecutableExtension(extension);
                        } catch (CoreException ce) {
                            ZenlevikCoreUIPlugin.getDefault().logError("Could not load model extension form page " + extension.toString(), ce); //$NON-NLS-1$
                            continue;
                        }
                        
                        pageProviders.add(formPageExtension);

                        String fileExtension = formPageExtension.getFileExtension();
                        // Keyed only by file extension, so a later provider for the same extension
                        // replaces an earlier one, even one registered for another model class.
                        // This map is filled only as page extensions load, so it holds just the
                        // model classes opened so far.
                        fileTypesToPages.put(fileExtension, formPageExtension);
                    }
                }
            }
            
            pageExtensions.put(modelClass, pageProviders);
        }
            
        for (IModelObjectFormPageProvider pProvider : pageProviders) {
            ePages.add(pProvider.createModelObjectFormPage(this, getModel()));
        }
        
        return ePages;
    }	
        
    @Override
    public void dispose() {
        if (resourceChangeListener != null) {
            resourceChangeListener.dispose();
        }
        
        // This can store a null id when no page change ever happened.
        storeInitialPageID(lastActivePageID);
        
        // stop all of the live decorators
        for (ValidationFormDecorator decorator : validationDecorators) {
            decorator.dispose();
        }
        super.dispose();
        // The editing domain is destroyed after super.dispose. When none was created before,
        // getEditingDomain first creates one and then destroys it.
        ModelUtils.destroyEditingDomain(getEditingDomain());
    }
    
    /**
     * If the page is a model object page then it also gets a validation decorator.
     * 
     * @see org.zenlevik.ui.forms.BaseFormEditor#addPage(org.eclipse.ui.forms.editor.IFormPage)
     */
    @Override
    public int addPage(IFormPage page) throws PartInitException {
        if (page instanceof ModelObjectFormPage) {
            return addPage((ModelObjectFormPage) page);
        }
        
        return super.addPage(page);
    }
    
    /**
     * Add the given page to the view and attach a validation decorator to it.
     * 
     * @param aPage the page to add
     * @return the index of the page created
     */
    protected int addPage(ModelObjectFormPage aPage) {
        int result = -1;
        
        try {
            result = super.addPage(aPage);
        } catch (PartInitException ex) {
            getLog().error(new Status(IStatus.ERROR, getPlugin().getID(),
            			"Could not add form page " + aPage, ex)); //$NON-NLS-1$
        }
        
        // A decorator is attached even when adding the page failed and the result is -1.
        validationDecorators.add(new ValidationFormDecorator(aPage, isLiveValidationEnabled()));
        
        return result;
    }
    
    /**
     * Returns whether or not live validation is enabled for the model object pages.
     * 
     * @return whether or not live validation is enabled
     */
    protected abstract boolean isLiveValidationEnabled();

    /**
     * Suspend validation for this editor, queueing events during the suspension.
     * Suspend validation before making programmatic changes to a model object from an editor page.
     */
    public void suspendValidation() {
        suspendValidation(true);
    }

    /**
     * Suspend validation for this editor.
     * Suspend validation before making programmatic changes to a model object from an editor page.
     * 
     * @param queueDuringSuspension whether or not events should be collected and processed after
     *            validation is resumed
     */
    public void suspendValidation(boolean queueDuringSuspension) {
        // Decorators are created only by addPage, so a suspend during loadFile, which runs before
        // createPages, affects none.
        for (ValidationFormDecorator decorator : validationDecorators) {
            decorator.suspendValidation(queueDuringSuspension);
        }
    }

    /**
     * Resume validation on all validation decorators of this editor.
     * 
     * @see #suspendValidation()
     */
    public void resumeValidation() {
        for (ValidationFormDecorator decorator : validationDecorators) {
            decorator.resumeValidation();
        }
    }
}
