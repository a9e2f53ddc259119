/*
 * Maps model element types to the images shown for them. Each constant pairs one type with an
 * ordered list of image ids. The static helpers first find the constant for a type, then either
 * pick an id by folder or take the first id as the default. Image and descriptor lookups go
 * through the SharedImages singleton. A null or unmatched type resolves to NULL, whose single null
 * id makes every lookup end in null rather than an exception.
 */
package org.zenlevik.core.ui.images;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.ui.CommonZenlevikUITypes;

public enum ZenlevikTypeImage {
	/**
	 * This is an array holding one null rather than an empty array, so index 0 still exists for
	 * the default lookups and yields null.
	 */
	NULL(new ImageId[] { null }),
	/**
	 * ROOT has no ZenlevikType, so get() never returns it for a type; it falls back to the small
	 * exception image.
	 */
	ROOT,
	PROJECT(CommonZenlevikTypes.PROJECT,
			ImageId.CORE_TYPE_SMALL__PROJECT,
			ImageId.WIZBAN_NEW__SWPROJECT),
	SERVICE(CommonZenlevikTypes.SERVICE,ImageId.CORE_TYPE_SMALL__SERVICE,ImageId.WIZBAN_NEW__SERVICE),
	DATATYPE(CommonZenlevikTypes.DATAOBJECT,ImageId.CORE_TYPE_SMALL__DATATYPE,ImageId.WIZBAN_NEW__DATATYPE),
	DATASTORE(CommonZenlevikTypes.DATASTORE,ImageId.CORE_TYPE_SMALL__DATASTORE,ImageId.WIZBAN_NEW__DATASTORE),
	NAMEDQUERY(CommonZenlevikTypes.NAMEDQUERY,ImageId.CORE_TYPE_SMALL__NAMEDQUERY,ImageId.WIZBAN_NEW__NAMEDQUERY, ImageId.CORE_TYPE_LARGE__NAMEDQUERY),
	OPERATION(CommonZenlevikTypes.SWOPERATION,ImageId.CORE_TYPE_SMALL__OPERATION,ImageId.WIZBAN_NEW__OPERATION),
	WEBCONTROLLER(CommonZenlevikTypes.WEBCONTROLLER,ImageId.CORE_TYPE_SMALL__WEBCONTROLLER,ImageId.WIZBAN_NEW__WEBCONTROLLER),
	WEBEVENT(CommonZenlevikTypes.WEBEVENT,ImageId.CORE_TYPE_SMALL__WEBEVENT),
	WEBACTION(CommonZenlevikTypes.WEBACTION,ImageId.CORE_TYPE_SMALL__WEBACTION),
	
	CONVERSATION(CommonZenlevikTypes.CONVERSATION,ImageId.CORE_TYPE_SMALL__MODEL,ImageId.WIZBAN_NEW__MODEL),
	EXCEPTION(CommonZenlevikTypes.EXCEPTION,ImageId.CORE_TYPE_SMALL__EXCEPTION,ImageId.WIZBAN_NEW__EXCEPTION),
	ACTION(CommonZenlevikTypes.ACTION,ImageId.CORE_TYPE_SMALL__ACTION,ImageId.WIZBAN_NEW__ACTION),
	ACTIONMAPPING(CommonZenlevikTypes.ACTIONMAPPING,ImageId.CORE_TYPE_SMALL__ACTIONMAPPING),
	PRIMITIVETYPE(CommonZenlevikTypes.PRIMITIVETYPE,ImageId.CORE_TYPE_SMALL__PRIMITIVETYPE),
	FOLDER(CommonZenlevikTypes.FOLDER,ImageId.WORKBENCH__IMG_OBJ_FOLDER,ImageId.WIZBAN_NEW__FOLDER),
	VARIABLEDECLARATION(CommonZenlevikTypes.VARIABLEDECLARATION, ImageId.VARIABLES__OPERATION_SMALL),
	WEBVARIABLEDECLARATION(CommonZenlevikTypes.WEBVARIABLEDECLARATION, ImageId.VARIABLES__OPERATION_SMALL),
	OUTPUT(CommonZenlevikTypes.OUTPUT, ImageId.VARIABLES__INPUTOUTPUT_SMALL),
	FIELD(CommonZenlevikTypes.FIELD, ImageId.VARIABLES__FIELD_SMALL),
	CONSTANT(CommonZenlevikTypes.CONSTANT, ImageId.VARIABLES__CONSTANT_SMALL),
	RELATIONSHIP(CommonZenlevikTypes.RELATIONSHIP, ImageId.VARIABLES__RELATIONSHIP_SMALL),
	VARIABLEPATH(CommonZenlevikTypes.VARIABLEPATH, ImageId.VARIABLES__VARIABLE_PATH_SMALL),
	VIEWALIAS(CommonZenlevikTypes.VIEWALIAS, ImageId.MISC__EMPTY),
	CURRENTITERATIONOBJECT(CommonZenlevikUITypes.CURRENTITERATIONOBJECT, ImageId.VARIABLES__VARIABLE_PATH_SMALL),
	COMMANDOBJECT(CommonZenlevikUITypes.COMMANDOBJECT, ImageId.VARIABLES__VARIABLE_PATH_SMALL),
	MODELPACKAGE(CommonZenlevikTypes.MODELPACKAGE,ImageId.CORE_TYPE_SMALL__MODELPACKAGE,ImageId.WIZBAN_NEW__MODELPACKAGE),


	;
	/**
	 * Chains to the ids-only constructor, so the constant has no type attached and its only image
	 * is the small exception id.
	 */
	ZenlevikTypeImage() {
		this(ImageId.CORE_TYPE_SMALL__EXCEPTION);
	}
	ZenlevikTypeImage(ImageId... imageIds) {
		this(null,imageIds);
	}
	/**
	 * The first id becomes the default, so order matters. Every constant needs at least one id, or
	 * the default lookups throw ArrayIndexOutOfBoundsException.
	 */
	ZenlevikTypeImage(ZenlevikType zenlevikType,ImageId... imageIds) {
		this.imageIds=imageIds;
		this.zenlevikType=zenlevikType;
	}
	
	/**
	 * A linear scan that compares by identity, not equals, so only the exact type instance
	 * matches. The first matching constant in declaration order wins.
	 */
	public static ZenlevikTypeImage get(ZenlevikType t) {
		if (t != null) {
			for (ZenlevikTypeImage img : values()) {
				if (img.zenlevikType == t) {
					return img;
				}
			}
		}
		return NULL;
	}
	public static ImageId[] getIds(ZenlevikType t) {
		return get(t).imageIds;
	}
	
	public static ImageId getId(ZenlevikType t, ImageFolder imageFolder) {
		return get(t).getId(imageFolder);
	}
	/**
	 * When the type has no id in that folder, getId gives null and the descriptor lookup returns
	 * null.
	 */
	public static ImageDescriptor getImageDescriptor(ZenlevikType t, ImageFolder imageFolder) {
		return SharedImages.getInstance().getImageDescriptor(get(t).getId(imageFolder));
	}
	public static ImageDescriptor getImageDescriptor(ZenlevikType t) {
		return SharedImages.getInstance().getImageDescriptor(get(t).getDefaultId());
	}
	/**
	 * As with descriptors, a missing folder id or an unmatched type ends in a null image.
	 */
	public static Image getImage(ZenlevikType t, ImageFolder imageFolder) {
		return SharedImages.getInstance().getImage(get(t).getId(imageFolder));
	}
	public static Image getImage(ZenlevikType t) {
		return SharedImages.getInstance().getImage(get(t).getDefaultId());
	}
	public static ImageId getDefaultId(ZenlevikType t) {
		return getIds(t)[0];
	}
	
	/**
	 * Returns the constant's own array, not a copy.
	 */
	public ImageId[] getIds() {
		return imageIds;
	}
	/**
	 * Returns the first id whose folder prefix equals the folder's enum name, or null when none
	 * matches. For example, NAMEDQUERY lists three ids, so the folder chooses among its small,
	 * wizard banner and large images.
	 */
	public ImageId getId(ImageFolder imageFolder) {
		for (ImageId id : imageIds) {
			// NULL holds a null id
			if (id != null && id.getFolderPrefix().equals(imageFolder.name())) return id;
		}
		return null;
	}
	public ImageId getDefaultId() {
		return imageIds[0];
	}

	/**
	 * These ids are ordered, and index 0 is the default.
	 */
	private ImageId[] imageIds;
	/**
	 * This is null for NULL and ROOT.
	 */
	private ZenlevikType zenlevikType;
}
