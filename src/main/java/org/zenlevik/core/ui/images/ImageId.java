package org.zenlevik.core.ui.images;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.images.SharedImageRepository.ImageDeclaration;

/**
 * Each constant is named FOLDER__NAME: the part before the delimiter names an ImageFolder and the
 * rest is the image's short name.
 */
public enum ImageId
{
	// ****************** Generic Images ******************
	MISC__EMPTY,
			
	//******************** Actions *******************************
	ACTIONS_SMALL__GENERATEDOC,
	ACTIONS_SMALL__DEPLOY_PROJECT,
	
	// ******************** Large ********************

	// Large icons representing the elements that show properties in certain views,
	// i.e., Core Type Element view
	CORE_TYPE_LARGE__DATASTORE,
	CORE_TYPE_LARGE__NAMEDQUERY,
	CORE_TYPE_LARGE__DATATYPE,
	CORE_TYPE_LARGE__EXCEPTION,
	CORE_TYPE_LARGE__FOLDER,
	CORE_TYPE_LARGE__JAVASERVICE,
	CORE_TYPE_LARGE__OPERATION,
	CORE_TYPE_LARGE__PROCESS,
	CORE_TYPE_LARGE__PROJECT,
	CORE_TYPE_LARGE__SERVICE,
	CORE_TYPE_LARGE__UIPROCESS,
	
	// ******************** Small ********************

	// Small icons representing CoreType elements, shown on the project tree
	// and elsewhere (tooltip icon, next element icon, transitions, etc...)
	CORE_TYPE_SMALL__ACTION,
	CORE_TYPE_SMALL__ACTIONMAPPING,
	CORE_TYPE_SMALL__ADAPTEDJAVATYPE,
	CORE_TYPE_SMALL__DATASTORE,
	CORE_TYPE_SMALL__NAMEDQUERY,
	CORE_TYPE_SMALL__DATATYPE,
	CORE_TYPE_SMALL__EXCEPTION,
	CORE_TYPE_SMALL__EXTERNAL_DATA_SOURCE,
	CORE_TYPE_SMALL__FOLDER,
	CORE_TYPE_SMALL__JAVASERVICE,
	CORE_TYPE_SMALL__OPERATION,
	CORE_TYPE_SMALL__PRIMITIVETYPE,
	CORE_TYPE_SMALL__PROJECT,
	CORE_TYPE_SMALL__SERVICE,
	CORE_TYPE_SMALL__UIPROCESS,
	CORE_TYPE_SMALL__WEBCONTROLLER,

	CORE_TYPE_SMALL__MODEL,
	CORE_TYPE_SMALL__WEBSERVICE,
	CORE_TYPE_SMALL__WEBEVENT,
	CORE_TYPE_SMALL__WEBACTION,
	CORE_TYPE_SMALL__MODELPACKAGE,
	
	// ************** Properties ****************

	// Images in the main zenlevik property views i.e. the Multiplicity
	EDIT_SMALL__CARDINALITY,
	
	// ************************ Links Images ************************
	LINKS__ADDSERVICE,
	LINKS__CATEGORYMAPPING,
	LINKS__CODEGEN,
	LINKS__DATABASECONFIG,
	LINKS__IMPORTWEBSERVICE,
	LINKS__ENTERPRISECONFIG,
	LINKS__SPRINGCONFIG,
	LINKS__URLMAPPING,
	LINKS__WEBAPPLICATION,
	LINKS__WEBSERVICE,
	
	// ********************* Variable Images ***************************	
	VARIABLES__OPERATION_SMALL,
	VARIABLES__PROJECT_SMALL,
	VARIABLES__CONSTANT_SMALL,
	VARIABLES__FIELD_SMALL,
	VARIABLES__RELATIONSHIP_SMALL,
	VARIABLES__UNKNOWN_SMALL,
	VARIABLES__VARIABLE_PATH_SMALL,
	VARIABLES__INPUTOUTPUT_SMALL,
	
	// ********************* Step Images ***************************
	STEPS__START_STEP_DESCRIPTOR,	
	STEPS_SMALL__CONNECTOR,
	STEPS_SMALL__DEFAULT,

	STEPS_LARGE__CONNECTOR,
	STEPS_LARGE__DEFAULT,

	STEPS_SMALL__START_DECORATOR,
	STEPS_LARGE__START_DECORATOR,
	
	// ********************* Perspective Images ***************************
	
	MISC__ZENLEVIK_CE_LOGO,
	PERSPECTIVE__ZENLEVIK,
	

// ******************* New Wizard Images *************************

	WIZBAN_NEW__GENERIC,	
	WIZBAN_NEW__DATATYPE,
	WIZBAN_NEW__OPERATION,
	WIZBAN_NEW__SERVICE,
	WIZBAN_NEW__WEBCONTROLLER,
	WIZBAN_NEW__MODEL,
	WIZBAN_NEW__SWPROJECT,
	WIZBAN_NEW__DATASTORE,
	WIZBAN_NEW__NAMEDQUERY,
	WIZBAN_NEW__EXCEPTION,
	WIZBAN_NEW__ACTION,
	WIZBAN_NEW__FOLDER,
	WIZBAN_NEW__MODELPACKAGE,
	WIZBAN_NEW__UPGRADE,

	// *************************IMAGES FROM ECLIPSE **************************
	// Resource, Project Explorer, Problem View
	WORKBENCH__IMG_OBJ_FILE,
	WORKBENCH__IMG_OBJ_FOLDER,
	WORKBENCH__IMG_OBJ_ELEMENT,

	// Problem View in Eclipse
	WORKBENCH__IMG_DEF_VIEW,
	WORKBENCH__IMG_OBJS_ERROR_TSK,
	WORKBENCH__IMG_OBJS_WARN_TSK,
	WORKBENCH__IMG_OBJS_INFO_TSK,;
	
	private final ImageDeclaration _image;
	private final String _folderPrefix;
	private final String _shortName;
	
	ImageId()
	{
		// A name without the delimiter makes the constructor throw, which fails the initialization
		// of the whole enum.
		String[] nameParts = name().split(ISharedImages.DELIMITER);
		
		// If we get less than 2 parts, something is wrong. 
		if (nameParts.length < 2)
		{
			throw new IllegalArgumentException("Incorrectly formatted Symbolic name");
		}
		
		_folderPrefix = nameParts[0];
		// Only the first two parts are kept, so anything after a second delimiter is dropped.
		_shortName = nameParts[1];

		ImageDeclaration image;
		
		// A bad declaration is logged and replaced by the missing-image placeholder, so one broken
		// image does not stop the enum from loading.
		try
		{
			image = new ImageDeclaration(name(), true);
		}
		catch (RuntimeException ex)
		{
			ZenlevikCoreUIPlugin.getDefault().logError("Could not create shared image " + name(), ex);
			image = SharedImageRepository.MissingImageDeclaration;
		}
		
		_image = image;
	}
	
	public ImageDeclaration getImageDeclaration()
	{
		return _image;
	}

	public String getFolderPrefix()
	{
		return _folderPrefix;
	}
	
	public String getShortName()
	{
		return _shortName;
	}
	
	public ImageDescriptor getImageDescriptor()
	{
		return SharedImageRepository.getImageDescriptor(this);
	}

	public Image getImage()
	{
		return SharedImageRepository.getImage(this);
	}

	/**
	 * Gets the folder portion of a symbolic name.
	 * 
	 * @param symbolicName
	 * @return Folder portion of the path
	 */
	public static String getImageFolder(String symbolicName)
	{
		// Throws IllegalArgumentException when the name contains no delimiter.
		String[] nameParts = symbolicName.split(ISharedImages.DELIMITER);
		
		// If we get less than 2 parts, something is wrong. 
		if (nameParts.length < 2)
		{
			throw new IllegalArgumentException("Incorrectly formatted Symbolic name");
		}
		
		return nameParts[0];
	}

	public static String getName(String folderPrefix, String symbolicName)
	{
		return folderPrefix + ISharedImages.DELIMITER + symbolicName;
	}

	public static ImageId get(String folderPrefix, String symbolicName)
	{
		// Throws IllegalArgumentException when no constant has the joined name.
		return ImageId.valueOf(getName(folderPrefix, symbolicName));
	}
}
