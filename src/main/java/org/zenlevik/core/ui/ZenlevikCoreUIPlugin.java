/*
 * Plug-in activator for the core UI bundle. It keeps a static reference to the one instance the
 * runtime builds. On start it registers a parent adapter class for each common model type and
 * instantiates every contributed type provider. It also holds extension point and view identifiers
 * used elsewhere. Its error reporting writes to the plug-in log and shows a dialog listing the
 * bundle's vendor, name, ID and version. getDefault and every static helper that uses it need the
 * runtime to have constructed the plug-in first, because the static field stays null until then.
 */
package org.zenlevik.core.ui;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.BundleContext;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.ui.images.SharedImageRepository;
import org.zenlevik.core.ui.parentAdapters.ActionParent;
import org.zenlevik.core.ui.parentAdapters.ConversationParent;
import org.zenlevik.core.ui.parentAdapters.CoreParentAdapterFactory;
import org.zenlevik.core.ui.parentAdapters.DataStoreParent;
import org.zenlevik.core.ui.parentAdapters.DataTypeParent;
import org.zenlevik.core.ui.parentAdapters.ExceptionParent;
import org.zenlevik.core.ui.parentAdapters.FolderParent;
import org.zenlevik.core.ui.parentAdapters.NamedQueryParent;
import org.zenlevik.core.ui.parentAdapters.ZenlevikServiceOperationParent;
import org.zenlevik.core.ui.parentAdapters.ZenlevikServiceParent;
import org.zenlevik.core.ui.parentAdapters.WebControllerParent;
import org.zenlevik.eclipse.util.ModelExtensionManager;
import org.zenlevik.ui.SWTResourceManager;

public final class ZenlevikCoreUIPlugin extends ZenlevikUIPlugin
{
    /** A shared instance of this class. */
    private static ZenlevikCoreUIPlugin instance = null;
    
    /**
     * Only TYPE_PROVIDERS_EXTENSION_ID is read inside this class; the other IDs are public for
     * other code that looks up contributions.
     */
    public static final String	TYPE_PROVIDERS_EXTENSION_ID	= "org.zenlevik.ui.zenlevikTypeProvider"; //$NON-NLS-1$
    
    public static final String	DATATYPE_IMPORTERS_EXTENSION_ID	= "org.zenlevik.ui.IDataTypeImporter"; //$NON-NLS-1$
    
    public static final String	SERVICE_IMPORTERS_EXTENSION_ID	= "org.zenlevik.ui.IServiceImporter"; //$NON-NLS-1$
    
    public static final String	EXCEPTION_PROVIDERS_EXTENSION_ID = "org.zenlevik.ui.zenlevikExceptionProvider"; //$NON-NLS-1$

    public static final String  PROJECT_INITIALIZATION_PAGE_EXTENSION_ID = "org.zenlevik.ui.ProjectInitializationWizardPage"; //$NON-NLS-1$

    public static final String  TARGET_PROJECT_INITIALIZATION_PAGE_EXTENSION_ID = "org.zenlevik.ui.TargetProjectInitializationWizardPage"; //$NON-NLS-1$

    public static final String  PROJECT_WIZARD_PAGE_EXTENSION_ID = "org.zenlevik.ui.projectWizardPage"; //$NON-NLS-1$

    public static final String  MODEL_OBJECT_FORM_PAGE_EXTENSION_ID = "org.zenlevik.ui.modelObjectFormPage"; //$NON-NLS-1$

    public static final String  ACTIVITY_LINK_PROVIDER_EXTENSION_ID = "org.zenlevik.ui.activity.link.IActivityLinkProvider"; //$NON-NLS-1$

    public static final String  EDITOR_PARTICIPANT_EXTENSION_ID = "org.zenlevik.ui.modelEditorParticipant"; //$NON-NLS-1$

    public static final String	MODEL_TO_ARTIFACT_PROVIDER_EXTENSION_ID = "org.zenlevik.designer.ui.generatedartifacts.ModelToArtifactProvider"; //$NON-NLS-1$

    /**
     * getID reads the symbolic name from the bundle at runtime instead of using this constant.
     */
    public static final String  PLUGIN_ID                = "org.zenlevik.core.ui"; //$NON-NLS-1$

    public static final String  ID_FOLDER_DECORATOR      = "org.zenlevik.designer.ui.folderdecorator";                            //$NON-NLS-1$

    public static final String  ID_BUILDER_PERSPECTIVE   = "org.zenlevik.designer.ui.BuilderPerspective";                         //$NON-NLS-1$

    public static final String  ID_NAVIGATOR_VIEW        = "org.eclipse.ui.navigator.ProjectExplorer";                          //$NON-NLS-1$

    public static final String  ID_ZENLEVIK_MENU_GROUP     = "org.zenlevik.designer.ui";                                            //$NON-NLS-1$

    /**
     * Creates the plug-in and registers the singleton instance.
     */
    public ZenlevikCoreUIPlugin()
    {
        super();
        // an Eclipse plugin is created exactly once, but can be stopped and started
        instance = this;
    }

    /**
     * Returns the singleton instance.
     * 
     * @return the plugin instance
     */
    public static ZenlevikCoreUIPlugin getDefault()
    {
        // Returns null before the constructor has run; getLogger and logAndAlertError dereference
        // the result directly.
        return instance;
    }

    public static ILog getLogger()
    {
        return getDefault().getLog();
    }

    /*
     * Logs a logMessage and throwable to the log file and alerts the user of the
     * error with a message dialog that both shows an Error icon and that includes
     * information about the bundle -- but not the entire stack trace of the
     * throwable. The reason message that appears in the user-facing alert dialog
     * will be taken from the Throwable's cause.
     * 
     * @param parentShell the parent shell for the alert dialog
     * @param logMessage A short message describing the problem. This will
     * appear at the beginning of the log-file entry.
     * @param userMessage A short message describing the problem to present to
     * the user. This will appear in the message dialog above the reason
     * message.
     * @param throwable The error that occured; the reason message will be
     * pulled from this Throwable's cause.
     */
    public static void logAndAlertError(Shell parentShell, String logMessage,
            String userMessage, Throwable throwable)
    {

        // The throwable must not be null, since getCause is called on it. Without a cause the
        // default localized text is used. With a cause, that cause's message is used even when it
        // is null.
        String reasonMessage = Messages.ZenlevikCoreUIPlugin_ErrorAlertDialog_defaultReasonText;
        if (throwable.getCause() != null)
        {
            reasonMessage = throwable.getCause().getMessage();
        }

        // The top-level status carries the reason as its message, and the bundle details become
        // its children.
        MultiStatus multiStatusMain = getDefault().getBundleDetailStatus(reasonMessage);

        // The throwable is wrapped with a null message and added as one more child. Its status
        // code reuses IStatus.ERROR.
        Status reasonStatus = new Status(IStatus.ERROR, getDefault().getBundle()
                .getSymbolicName(), IStatus.ERROR, null, throwable);
        // MultiStatus.add raises the parent's severity to that of the child. The parent was built
        // as OK, so it becomes ERROR here, and that gives the dialog its error icon.
        multiStatusMain.add(reasonStatus);

        // The log entry is written before the dialog opens, because openError blocks until the
        // user closes it.
        getDefault().logError(logMessage, throwable);
        // With a null title, ErrorDialog uses its default title; userMessage is shown above the
        // status details.
        ErrorDialog.openError(parentShell, null, userMessage, multiStatusMain);
    }


    /**
     * Builds an OK-severity multi-status with the given message and four INFO children: vendor,
     * plug-in name, plug-in ID and version. Each child is a localized label joined to a value. For
     * example, a Bundle-Version header of 1.0.0 yields the version label followed by 1.0.0.
     */
    public MultiStatus getBundleDetailStatus(String statusMessage)
    {

        MultiStatus multiStatus = new MultiStatus(getID(), IStatus.OK, //
                statusMessage, null); //

        // A missing manifest header makes getBundleProperty return null, and string concatenation
        // then appends the text "null" to the label.
        multiStatus.add(new Status(IStatus.INFO, getID(), //
                Messages.ZenlevikCoreUIPlugin_BundleDetailsStatus_vendorNameLabel //
                        + getBundleProperty("Bundle-Vendor"), null)); //$NON-NLS-1$

        multiStatus.add(new Status(IStatus.INFO, getID(), //
                Messages.ZenlevikCoreUIPlugin_BundleDetailsStatus_pluginNameLabel //
                        + getBundleProperty("Bundle-Name"), null)); //$NON-NLS-1$

        // The ID line uses the bundle symbolic name from getID, not a manifest header lookup.
        multiStatus.add(new Status(IStatus.INFO, getID(), //
                Messages.ZenlevikCoreUIPlugin_BundleDetailsStatus_pluginIDLabel + getID(), //
                null));

        multiStatus.add(new Status(IStatus.INFO, getID(), //
                Messages.ZenlevikCoreUIPlugin_BundleDetailsStatus_versionLabel //
                        + getBundleProperty("Bundle-Version"), null)); //$NON-NLS-1$

        return multiStatus;
    }


    /**
     * Looks up the raw header in the bundle's header dictionary and returns null when the key is
     * absent.
     */
    public String getBundleProperty(String key)
    {
        return getBundle().getHeaders().get(key);
    }
    
	@Override
	public void start(BundleContext context) throws Exception
	{
		// The base class starts first, so the bundle and its log are available to the steps below.
		super.start(context);
		
		// Parent adapter classes are registered before the contributed type providers are
		// instantiated.
		initializeCoreParentAdapterFactory();
		// Load any extensions that provide model functionality.
        loadModelProviderExtensionPoints();
	}

	@Override
	public void stop(BundleContext context) throws Exception
	{
		// The shared SWT resources are released before the base class stops.
		SWTResourceManager.dispose();
		super.stop(context);
	}
	

	@Override
	protected void initializeImageRegistry(ImageRegistry reg)
	{
	    // AbstractUIPlugin calls this when the image registry is first requested, so the work is
	    // delegated to SharedImageRepository then.
	    SharedImageRepository.initializeImageRegistry(reg);
	}

	/**
	 * This will register all the adapter factories with the Model View's parent
	 * adapter factory.
	 */
    protected void initializeCoreParentAdapterFactory()
    {
        
        // register all of Zenlevik's adapter factories
        CoreParentAdapterFactory.register(CommonZenlevikTypes.SERVICE, ZenlevikServiceParent.class);
        // Each call maps one common model type to the parent adapter class used for it, ten types
        // in all.
        CoreParentAdapterFactory.register(CommonZenlevikTypes.WEBCONTROLLER, WebControllerParent.class);
        CoreParentAdapterFactory.register(CommonZenlevikTypes.ACTION, ActionParent.class);
        CoreParentAdapterFactory.register(CommonZenlevikTypes.CONVERSATION, ConversationParent.class);
        CoreParentAdapterFactory.register(CommonZenlevikTypes.DATASTORE, DataStoreParent.class);
        CoreParentAdapterFactory.register(CommonZenlevikTypes.DATATYPE, DataTypeParent.class);
        CoreParentAdapterFactory.register(CommonZenlevikTypes.EXCEPTION, ExceptionParent.class);
        CoreParentAdapterFactory.register(CommonZenlevikTypes.FOLDER, FolderParent.class);
        CoreParentAdapterFactory.register(CommonZenlevikTypes.NAMEDQUERY, NamedQueryParent.class);
        CoreParentAdapterFactory.register(CommonZenlevikTypes.SWOPERATION, ZenlevikServiceOperationParent.class);
    }

    /**
     * Load any extensions that define model extensions by instantiating
     * each registered type provider.
     */
    protected void loadModelProviderExtensionPoints()
    {
        IExtension[] providerExtensions = (IExtension[]) null;
        try
        {
            providerExtensions = ModelExtensionManager.getExtensionDefinitions(TYPE_PROVIDERS_EXTENSION_ID);
            // A null result means no extensions were found, so there is nothing to load.
            if (providerExtensions == null) return;

            // The returned objects are not kept; only the act of instantiating each provider
            // matters here.
            for (int i = 0; i < providerExtensions.length; i++)
                ModelExtensionManager.getExecutableExtension(providerExtensions[i]);
        } catch (CoreException ex)
        {
            // A CoreException from any single provider ends the loop, so later providers in the
            // array are not instantiated. The failure is logged only as a warning, and startup
            // continues.
            logWarning("Exception loading Model Extension: ExtensionID:" + TYPE_PROVIDERS_EXTENSION_ID, ex); //$NON-NLS-1$
        }
    }
    
	/**
	 * Helper method to show an error dialog in the UI thread.
	 * 
	 * @param title The title of the dialog box.
	 * @param msg The message to display within the dialog box.
	 */
	public void showErrorDialog(final String title, final String msg)
	{
		// syncExec runs the dialog on the UI thread and blocks the caller until it returns, so
		// this can be called from a non-UI thread.
		Display.getDefault().syncExec(new Runnable() {
			public void run()
			{
				// A null parent shell means the dialog is not attached to any window.
				MessageDialog.openError(null, title, msg);
			}
		});
	}
    
}
