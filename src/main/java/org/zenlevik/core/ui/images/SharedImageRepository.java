package org.zenlevik.core.ui.images;

import java.net.URL;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;

/**
 *         This class is the central location to manage ZenleVik images.
 */
public class SharedImageRepository {
	/**
	 * Gets the ImageFolder corresponding to the
	 * given ImageId symbolic name.
	 * 
	 * @param symbolicName
	 * @return ImageFoldertype that corresponds to the given ImageId symbolic name
	 */
	public static ImageFolder getImageFolder(String symbolicName)
	{
		ImageFolder folder;
		
		// The folder part of the symbolic name comes from ImageId, so the name must carry a prefix
		// that matches an ImageFolder constant exactly, case included.
		String prefix = ImageId.getImageFolder(symbolicName);
			
		try {
			// valueOf throws IllegalArgumentException for an unknown name and NullPointerException
			// for a null prefix; catching RuntimeException covers both and rethrows one type with
			// the prefix in the message.
			folder = ImageFolder.valueOf(prefix);
		}
		catch (RuntimeException rtex) {
			throw new IllegalArgumentException("No ImageFolder corresponds to given Symbolic name: "+prefix,rtex);
		}

		return folder;
	}
	/**
	 * Declaration of an image: its symbolic name, its folder,
	 * and whether it is shared among workbench plugins.
	 */
	public static class ImageDeclaration {
		/**
		 * Constructor for <code>ImageDeclaration</code> with
		 * a symbolicName parameter to initialise member <code>symbolicName</code> and
		 * <code>folder</code>, and a boolean parameter to initialise member <code>shared</code>. 
		 *  
		 * @param symbolicName Symbolic name of image declration
		 * @param shared Boolean indicating whether the image is shared among different plugins
		 */
		public ImageDeclaration(String symbolicName, boolean shared) {
			this.symbolicName=symbolicName;
			this.shared=shared;
			// This runs last because it can throw; a name with no matching folder fails
			// construction here instead of later, when its path is looked up.
			folder = getImageFolder(symbolicName);
		}
		public ImageFolder getFolderId() {return folder;}
		public String getSymbolicName() {return symbolicName;}
		public boolean isShared() {return shared;}

		ImageFolder folder;
		String symbolicName;
		boolean shared;
	}
	/**
	 * This is built while the class initializes, so getImageFolder must accept
	 * "MISSING_FOLDER__INVALID"; if ImageId maps it to no ImageFolder constant, class
	 * initialization fails.
	 */
	public static ImageDeclaration MissingImageDeclaration =
		new ImageDeclaration("MISSING_FOLDER__INVALID",true); 
	
	/**
	 * Base path of all icons, relative to the plugin's structure on disk. The path for each individual icon
	 * is built by appending the file name to the path of the corresponding icon folder.
	 */
	public static final IPath ICONS_PATH= new Path("$nl$/icons");
	
	// This is the EnumTypeMap for locations of individual directories of icons managed by the plugin
    private final static EnumMap<ImageFolder,IPath> paths = new EnumMap<ImageFolder,IPath>(ImageFolder.class);
	/**
	 * Creates paths map entries.
	 */
	static
	{
		// Every folder used by a declaration in initializeImagePaths needs an entry here, or
		// paths.get returns null and the append in initImagePath throws NullPointerException.
		paths.put(ImageFolder.ACTIONS_SMALL, ICONS_PATH.append("actions/small"));
		paths.put(ImageFolder.CORE_TYPE_LARGE, ICONS_PATH.append("coretypes/large"));
		paths.put(ImageFolder.CORE_TYPE_SMALL, ICONS_PATH.append("coretypes/small"));
		paths.put(ImageFolder.EDIT_SMALL, ICONS_PATH.append("edit/small"));
		paths.put(ImageFolder.LINKS, ICONS_PATH.append("links"));
		paths.put(ImageFolder.OVERLAY, ICONS_PATH.append("overlays"));
		paths.put(ImageFolder.PERSPECTIVE, ICONS_PATH.append("perspective"));
		// MISC images sit directly in the icons root, with no subfolder appended.
		paths.put(ImageFolder.MISC, ICONS_PATH);
		paths.put(ImageFolder.WIZBAN_NEW, ICONS_PATH.append("wizard_banner"));
		paths.put(ImageFolder.VARIABLES, ICONS_PATH.append("variables"));
		paths.put(ImageFolder.STEPS, ICONS_PATH.append("steps"));
		paths.put(ImageFolder.STEPS_LARGE, ICONS_PATH.append("steps/large"));
		paths.put(ImageFolder.STEPS_SMALL, ICONS_PATH.append("steps/small"));
	}
	
	/**
	 * File path of each declared image.
	 */
    private final static Map<ImageDeclaration,IPath> imagePaths = new HashMap<ImageDeclaration,IPath>();
	
	private static void initImagePath(ImageId id, String filename)
	{
		initImagePath(id.getImageDeclaration(),filename);
	}
	private static void initImagePath(ImageDeclaration decl, String filename)
	{
		// A second call for the same declaration replaces the earlier path. The map is keyed by
		// ImageDeclaration, which does not override equals, so two distinct declaration objects
		// with one name both stay in the map.
		imagePaths.put(decl,paths.get(decl.getFolderId()).append(filename));
	}
    
    /**
     * Sets the locations of each image within its folder.
     * 
     * The folder paths previously set in paths
     * are combined in this method with each image's file name
     * to determine the exact location of each image.
     */
    static void initializeImagePaths()
    {
		initImagePath(ImageId.CORE_TYPE_LARGE__DATASTORE, "CollectionIcon.gif");
		initImagePath(ImageId.CORE_TYPE_LARGE__NAMEDQUERY, "NamedQueryIcon.png");
		initImagePath(ImageId.CORE_TYPE_LARGE__DATATYPE, "StructureIcon.gif");
		initImagePath(ImageId.CORE_TYPE_LARGE__EXCEPTION, "Exception.png");
		initImagePath(ImageId.CORE_TYPE_LARGE__FOLDER, "FolderIcon.gif");
		initImagePath(ImageId.CORE_TYPE_LARGE__JAVASERVICE, "JavaServiceIcon.png");
		initImagePath(ImageId.CORE_TYPE_LARGE__OPERATION, "Operation.png");
		initImagePath(ImageId.CORE_TYPE_LARGE__PROCESS, "ProcessIcon.gif");
		initImagePath(ImageId.CORE_TYPE_LARGE__PROJECT, "ProjectIcon.png");
		initImagePath(ImageId.CORE_TYPE_LARGE__SERVICE, "ServiceIcon.png");
		initImagePath(ImageId.CORE_TYPE_LARGE__UIPROCESS, "UIProcessIcon.gif");

		// Add small core type icons
		initImagePath(ImageId.CORE_TYPE_SMALL__ACTION, "Action.gif");
		// The same file name may appear under several folders; each entry resolves against its own
		// folder, so CollectionIcon.gif in large and in small are separate files.
		initImagePath(ImageId.CORE_TYPE_SMALL__ACTIONMAPPING, "action_mapping_16.gif");
		initImagePath(ImageId.CORE_TYPE_SMALL__ADAPTEDJAVATYPE, "AdaptedJavaType.gif");
		initImagePath(ImageId.CORE_TYPE_SMALL__DATASTORE, "CollectionIcon.gif");
		initImagePath(ImageId.CORE_TYPE_SMALL__NAMEDQUERY, "NamedQueryIcon.gif");
		initImagePath(ImageId.CORE_TYPE_SMALL__DATATYPE, "DataType.gif");
		initImagePath(ImageId.CORE_TYPE_SMALL__EXCEPTION, "Exception.gif");
		initImagePath(ImageId.CORE_TYPE_SMALL__EXTERNAL_DATA_SOURCE, "ExternalDataIconSmall.gif");
		initImagePath(ImageId.CORE_TYPE_SMALL__FOLDER, "Folder.gif");
		initImagePath(ImageId.CORE_TYPE_SMALL__JAVASERVICE, "JavaService.png");
		initImagePath(ImageId.CORE_TYPE_SMALL__OPERATION, "Operation.gif");
		initImagePath(ImageId.CORE_TYPE_SMALL__PRIMITIVETYPE, "Primitive.gif");
		initImagePath(ImageId.CORE_TYPE_SMALL__PROJECT, "SpringDSLProjectFolder.gif");
		initImagePath(ImageId.CORE_TYPE_SMALL__SERVICE, "Service.gif");
		initImagePath(ImageId.CORE_TYPE_SMALL__UIPROCESS, "UIProcessIcon.gif");
		initImagePath(ImageId.CORE_TYPE_SMALL__WEBCONTROLLER, "WebController.gif");
		initImagePath(ImageId.CORE_TYPE_SMALL__MODEL, "Model.gif");

		// Add small core type icons
		initImagePath(ImageId.CORE_TYPE_SMALL__WEBSERVICE, "WebService.gif");
		initImagePath(ImageId.CORE_TYPE_SMALL__WEBEVENT, "WebEvent.gif");
		initImagePath(ImageId.CORE_TYPE_SMALL__WEBACTION, "WebAction.gif");
		initImagePath(ImageId.CORE_TYPE_SMALL__MODELPACKAGE, "ModelPackage.gif");

		// Add edit icons
		initImagePath(ImageId.EDIT_SMALL__CARDINALITY, "cardinality.gif");

		// Add action icons
		initImagePath(ImageId.ACTIONS_SMALL__GENERATEDOC, "GenerateDocumentation.gif");
		initImagePath(ImageId.ACTIONS_SMALL__DEPLOY_PROJECT, "DeployProject.gif");

		// Add perspective icons
		initImagePath(ImageId.PERSPECTIVE__ZENLEVIK, "zenlevik_perspective_icon.gif");
		
		// Add miscellaneous icons
		initImagePath(ImageId.MISC__ZENLEVIK_CE_LOGO, "leaf_me_60.png");
		initImagePath(ImageId.MISC__EMPTY, "empty.gif");

		// Add wizard banner icons
		initImagePath(ImageId.WIZBAN_NEW__GENERIC, "NewGeneric.png");
		initImagePath(ImageId.WIZBAN_NEW__MODEL, "NewModel.png");
		initImagePath(ImageId.WIZBAN_NEW__DATATYPE, "NewDataType.png");
		initImagePath(ImageId.WIZBAN_NEW__OPERATION, "NewOperation.png");
		initImagePath(ImageId.WIZBAN_NEW__SERVICE, "NewZenlevikService.png");
		initImagePath(ImageId.WIZBAN_NEW__WEBCONTROLLER, "NewWebController.png");
		initImagePath(ImageId.WIZBAN_NEW__SWPROJECT, "NewSpringDSLProject.png");
		initImagePath(ImageId.WIZBAN_NEW__EXCEPTION, "NewException.png");
		initImagePath(ImageId.WIZBAN_NEW__DATASTORE, "NewDataStore.png");
		initImagePath(ImageId.WIZBAN_NEW__NAMEDQUERY, "NewNamedQuery.png");
		initImagePath(ImageId.WIZBAN_NEW__ACTION, "NewAction.png");

		// Add images of new files
		initImagePath(ImageId.WIZBAN_NEW__FOLDER, "newfolder_wiz.png");
		initImagePath(ImageId.WIZBAN_NEW__MODELPACKAGE, "NewModelPackage.png");
		initImagePath(ImageId.WIZBAN_NEW__UPGRADE, "Upgrade.png");
		
		// Add editor link images
		initImagePath(ImageId.LINKS__ADDSERVICE, "addZenlevikService.gif");
		initImagePath(ImageId.LINKS__CATEGORYMAPPING, "catMapping.gif");
		initImagePath(ImageId.LINKS__CODEGEN, "codeGeneration.gif");
		initImagePath(ImageId.LINKS__DATABASECONFIG, "databaseConfig.gif");
		initImagePath(ImageId.LINKS__IMPORTWEBSERVICE, "importWebService.gif");
		initImagePath(ImageId.LINKS__ENTERPRISECONFIG, "EEConfig.gif");
		initImagePath(ImageId.LINKS__SPRINGCONFIG, "springConfig.gif");
		initImagePath(ImageId.LINKS__URLMAPPING, "urlMapping.gif");
		initImagePath(ImageId.LINKS__WEBAPPLICATION, "webApplication.gif");
		initImagePath(ImageId.LINKS__WEBSERVICE, "webService.gif");

		// Add the images for the variable property fields
		initImagePath(ImageId.VARIABLES__PROJECT_SMALL, "project_variable_16.gif");
		initImagePath(ImageId.VARIABLES__OPERATION_SMALL, "operation_variable_16.gif");
		initImagePath(ImageId.VARIABLES__CONSTANT_SMALL, "constant_16.gif");
		initImagePath(ImageId.VARIABLES__FIELD_SMALL, "field_16.gif");
		initImagePath(ImageId.VARIABLES__RELATIONSHIP_SMALL, "relationship_16.gif");
		initImagePath(ImageId.VARIABLES__UNKNOWN_SMALL, "unknown_16.gif");
        // This shares operation_variable_16.gif with the operation variable id, so both ids show
        // the same file.
        initImagePath(ImageId.VARIABLES__VARIABLE_PATH_SMALL, "operation_variable_16.gif");
        initImagePath(ImageId.VARIABLES__INPUTOUTPUT_SMALL, "inputOutput_16.gif");

		initImagePath(ImageId.STEPS__START_STEP_DESCRIPTOR, "StepDescriptor.gif" );

		initImagePath(ImageId.STEPS_SMALL__CONNECTOR, "Connector.gif");		
		initImagePath(ImageId.STEPS_LARGE__CONNECTOR, "Connector.gif");		
		initImagePath(ImageId.STEPS_SMALL__DEFAULT, "Default.gif");		
		initImagePath(ImageId.STEPS_LARGE__DEFAULT, "Default.gif");		
		initImagePath(ImageId.STEPS_SMALL__START_DECORATOR, "StartDecorator.gif" );		
		// The large start decorator is a png while the small one is a gif; the file names differ
		// only in extension.
		initImagePath(ImageId.STEPS_LARGE__START_DECORATOR, "StartDecorator.png" );		
    }

	private static void registerImageDescriptor(ImageRegistry reg, ImageDeclaration decl, ImageDescriptor imgDesc)
    {
		reg.put(decl.getSymbolicName(),imgDesc);
    }
	static void declareImage(ImageRegistry reg, ImageDeclaration decl, ImageDescriptor imgDesc)
    {
    	// Declarations not marked shared are skipped, so getImage on their names finds nothing in
    	// the registry and returns null.
    	if (decl.isShared()) {
			registerImageDescriptor(reg,decl,imgDesc);
    	}
    }
    /**
     * Register images in imagePaths with ImageRegistry reg,
     * then the available workbench shared images for the
     * ImageIds of the WORKBENCH folder.
     * 
     * @param reg
     */
    public static void initializeImageRegistry(ImageRegistry reg)
    {
		// Paths are filled on every call, so calling this twice re-puts the same entries and
		// registers each name again.
		initializeImagePaths();
		for (Map.Entry<ImageDeclaration,IPath> item : imagePaths.entrySet())
		{
			ImageDeclaration decl = item.getKey();
			IPath path=item.getValue();

			// Passing true means a missing file registers the missing-image descriptor instead of
			// null, so lookups still return an image.
			ImageDescriptor imgDesc = createImageDescriptor(getUIPlugin().getBundle(),path,true);
			declareImage(reg,decl,imgDesc);
		}
		// WORKBENCH ids have no file path; they are matched by name prefix and read from the
		// workbench's shared images, which needs a running workbench.
		String sWkbPrefix=ImageFolder.WORKBENCH.name();
		for (ImageId id : ImageId.values())
		{
			if (id.name().startsWith(sWkbPrefix))
			{
				// The short name is the key into the workbench's shared images; a null result
				// means the workbench has no such image, and the id is skipped and left
				// unregistered.
				ImageDescriptor imgDesc = getWorkbenchImageDescriptor(id.getShortName());
				if (imgDesc != null) {
					registerImageDescriptor(reg,id.getImageDeclaration(),imgDesc);
				}					
			}
		}
    }
    static ImageDescriptor getWorkbenchImageDescriptor(String symbolicName) {
       return PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(symbolicName);
    }

	/**
	 * Creates an image descriptor for the given path in a bundle.
	 * The path can contain variables like $NL$.
	 * If no image could be found, <code>useMissingImageDescriptor</code> decides
	 * if either the 'missing image descriptor' is returned or <code>null</code>.
	 * @param bundle - the bundle containing the resource.
	 * @param path - the path to the resource within the bundle.
	 * @param useMissingImageDescriptor - whether to return the 'missing
	 *            image descriptor' in case of errors
	 * @return an {@link ImageDescriptor} or <code>null</code> based on the path.
	 */
	public static ImageDescriptor createImageDescriptor(Bundle bundle, IPath path,
			boolean useMissingImageDescriptor) {
    	// Passing null as the override map leaves $nl$ in the path to be resolved against the
    	// current locale.
    	URL url = FileLocator.find(bundle, path, null);
	      if (url != null) {
	         return ImageDescriptor.createFromURL(url);
	      }
		if (useMissingImageDescriptor)
		    return ImageDescriptor.getMissingImageDescriptor();
		return null;
	}

	/**
	 * Returns the UI plugin, whose ImageRegistry holds the images.
	 */
	private static ZenlevikCoreUIPlugin getUIPlugin() {
		return ZenlevikCoreUIPlugin.getDefault();
	}

	/**
	 * Returns the ImageRegistry of the UI plugin.
	 * 
	 * @return ImageRegistry used to share images between this plugin and other
	 *         plugins
	 */
	public static ImageRegistry getImageRegistry() {
		return getUIPlugin().getImageRegistry();
	}
	/**
	 * Get image associated with symbolicName.
	 * 
	 * Use {@link #getImage(ImageId)} instead of this method to
	 * validate the image id at compile time.
	 * 
	 * @param symbolicName
	 * @return Image for symbolicName
	 */
	@Deprecated
	public static Image getImage(String symbolicName)
	{
		// The registry creates the Image on first lookup and owns it, so callers must not dispose
		// it.
		return getImageRegistry().get(symbolicName);
	}
	/**
	 * Get image descriptor associated with symbolicName.
	 * 
	 * Use {@link #getImageDescriptor(ImageId)} instead of this method to
	 * validate the image id at compile time.
	 * 
	 * @param symbolicName
	 * @return ImageDescriptor for symbolicName
	 */
	@Deprecated
	public static ImageDescriptor getImageDescriptor(String symbolicName)
	{
		return getImageRegistry().getDescriptor(symbolicName);
	}

	/**
	 * Get image associated with the symbolic name of decl.
	 * 
	 * @param decl
	 * @return Image for symbolicName
	 */
	public static Image getImage(ImageDeclaration decl)
	{
		// A null declaration gives null and never reaches the registry.
		if (decl != null) return getImage(decl.getSymbolicName());
		return null;
	}

	/**
	 * Get image descriptor associated with the symbolic name of decl.
	 * 
	 * @param decl
	 * @return ImageDescriptor for symbolicName
	 */
	public static ImageDescriptor getImageDescriptor(ImageDeclaration decl)
	{
		if (decl != null) return getImageDescriptor(decl.getSymbolicName());
		return null;
	}

	/**
	 * Get image associated with ImageId id.
	 * 
	 * @param id
	 * @return Image for id
	 */
	public static Image getImage(ImageId id)
	{
		if (id != null) return getImage(id.getImageDeclaration());
		return null;
	}

	/**
	 * Get image descriptor associated with ImageId id.
	 * 
	 * @param id
	 * @return ImageDescriptor for id
	 */
	public static ImageDescriptor getImageDescriptor(ImageId id)
	{
		if (id != null) return getImageDescriptor(id.getImageDeclaration());
		return null;
	}
}
