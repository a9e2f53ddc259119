/*
 * Supplies the text and image for Zenlevik model elements, types, enumerators, workspace resources
 * and references, and orders objects by their text. getImage picks an image by checking the
 * element's kind in a fixed order and falls back to the shared workbench decorating provider when
 * no Zenlevik type is found. getText unwraps a one-element array and sends types, elements and
 * enumerators to the matching getLabel overload, which subclasses can override. getPathText and
 * compare both build on getText. The two shared instances differ only in whether getImage returns
 * anything.
 */
package org.zenlevik.core.ui.providers;

import java.util.Comparator;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.bean.Property;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.type.IType;
import org.zenlevik.core.model.type.PrimitiveType;
import org.zenlevik.core.model.util.ModelMessages;
import org.zenlevik.core.model.variable.VariablePath;
import org.zenlevik.core.ui.images.ZenlevikTypeImage;
import org.zenlevik.core.ui.navigator.ModelPackage;
import org.zenlevik.designer.ui.contentassist.TypeContentProposal;

/**
 * A <code>ZenlevikElementLabelProvider</code> extends the JFace <code>LabelProvider</code> with custom logic for the text and image of <code>IZenlevikElement</code>s, resources and references.
 */
public class ZenlevikElementLabelProvider extends LabelProvider implements ILabelProvider, Comparator<Object> {
	/**
	 * Shared provider that returns both text and images.
	 */
	public static final ZenlevikElementLabelProvider	DEFAULT_INSTANCE			= new ZenlevikElementLabelProvider(true);
	/**
	 * Shared provider whose getImage returns null for every element, for callers that want text
	 * only.
	 */
	public static final ZenlevikElementLabelProvider	NO_IMAGES_INSTANCE			= new ZenlevikElementLabelProvider(false);
	/**
	 * Set once in the constructor and read at the start of getImage.
	 */
	private boolean includeImages;

	protected ZenlevikElementLabelProvider() {
		this(true);
	}

	protected ZenlevikElementLabelProvider(boolean includeImages) {
		this.includeImages = includeImages;
	}

	@Override
	public Image getImage(Object element) {
		Image im = null;

		// No image when images are not requested
		if (!includeImages) {
			return null;
		}

		// Neither a resource nor a reference: resolve the image from the element's type
		if (!(element instanceof IResource) && !(element instanceof IReference)) {
			// The order of these checks matters: an IType is resolved through its raw type before
			// the generic IZenlevikElement branch can take it.
			if (element instanceof IType) {
				// The IType overload passes the raw type back into getImage(Object), so the raw
				// type goes through this same chain of checks.
				return getImage((IType) element);
			} else if (element instanceof PrimitiveType) {
				// Every primitive type shares the one image registered for the primitive type
				// kind.
				return getImage(CommonZenlevikTypes.PRIMITIVETYPE);
			} else if (element instanceof Property) {
				return getImage(((Property) element).getType());
			} else if (element instanceof IZenlevikElement) {
				return getImage((IZenlevikElement) element);
			} else if (element instanceof TypeContentProposal) {
				return getImage(((TypeContentProposal) element).getType());
			}

			// Only ModelPackage, IReference and IFolder can map to a Zenlevik type here; anything
			// else gets the workbench image.
			ZenlevikType type = getTypeForObject(element);

			// Only a ModelPackage, or a folder that ReferenceAdapterUtils maps to a reference,
			// reaches this point with a type.
			if (type == null) {
				// No Zenlevik type was found, fall back to the workbench label provider
				return ZenlevikContainerLabelProvider.getSharedDecoratingProvider().getImage(element);
			}

			// The image comes from the shared image registry for the resolved Zenlevik type.
			im = ZenlevikTypeImage.getImage(type);
		} else {

			IResource resource = null;
			IReference reference = null;

			if (element instanceof IResource) {
				resource = (IResource) element;
			} else if (element instanceof IReference) {
				reference = (IReference) element;
				// A reference is shown with the image of the workspace resource it points to.
				resource = reference.getResource();
			}

			im = ZenlevikContainerLabelProvider.getSharedDecoratingProvider().getImage(resource);


			// Container references get an extra decoration based on the parent of their resource;
			// plain resources keep the undecorated workbench image.
			if (reference != null && reference.isContainer()) {
				im = ZenlevikContainerLabelProvider.getDecoratedImage(im, resource.getParent());
			}
		}

		return im;
	}

	/**
	 * Maps a ModelPackage to the fixed model package type, a reference to its own type, and a
	 * folder to the type of its reference key; any other object, or a folder without a key, gives
	 * null.
	 */
	private ZenlevikType getTypeForObject(Object element) {
		IReference key = null;
		if(element instanceof ModelPackage){
			return CommonZenlevikTypes.MODELPACKAGE;
		}else if (element instanceof IReference) {
			key = (IReference) element;
		} else if (element instanceof IFolder) {
			key = ReferenceAdapterUtils.getKey((IFolder) element);
		}
		if (key == null) {
			return null;
		}
		return key.getType();

	}

	protected Image getImage(IZenlevikElement element) {
		return getImage(element.getZenlevikType());
	}

	protected Image getImage(ZenlevikType type) {
		return ZenlevikTypeImage.getImage(type);
	}

	/**
	 * Any exception while resolving the raw type gives no image instead of an error in the viewer.
	 */
	protected Image getImage(IType element) {
		try {
			return getImage((Object) element.getRawType());
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public String getText(Object element) {
		Object singleElement = null;
		// Viewers may pass a selection as an array, so a one-element array is labelled by its only
		// element; an empty or longer array throws IllegalArgumentException.
		if (element instanceof Object[]) {
			if (((Object[]) element).length != 1) {
				throw new IllegalArgumentException("Cannot provide a label for an empty Object array or one with more than one element");
			}
			singleElement = ((Object[]) element)[0];
		} else {
			singleElement = element;
		}
		// IType is tested before IZenlevikElement so a type is labelled by its raw type rather
		// than by the generic element path.
		if (singleElement instanceof IType) {
			return getLabel((IType) singleElement);
		} else if (singleElement instanceof IZenlevikElement) {
			return getLabel((IZenlevikElement) singleElement);
		} else if (singleElement instanceof Enumerator) {
			return getLabel((Enumerator) singleElement);
		}
		// Any other object uses the JFace default, which is the object's toString, or "" for null.
		return super.getText(singleElement);
	}

	/**
	 * Builds "<root core display path>.<label>" for Zenlevik elements, or just the label when no
	 * root core is found; non-elements give "".
	 */
	public String getPathText(Object element) {
		Object singleElement = null;
		if (element instanceof Object[]) {
			if (((Object[]) element).length != 1) {
				throw new IllegalArgumentException("Cannot provide a label for an empty Object array or one with more than one element");
			}
			singleElement = ((Object[]) element)[0];
		} else {
			singleElement = element;
		}
		if (singleElement instanceof IZenlevikElement) {
			StringBuilder pathText = new StringBuilder();
			IZenlevikElement swelement = (IZenlevikElement) singleElement;
			Core c = null;
			// A VariablePath takes its core from its root, so a path with no root gets no prefix.
			if (swelement instanceof VariablePath) {
				VariablePath vp = (VariablePath) swelement;
				if (vp.getRoot() != null) {
					c = ((VariablePath) swelement).getRoot().getRootCore();
				}
			} else {
				c = swelement.getRootCore();
			}
			if (c != null) {
				pathText.append(c.getDisplayPath());
				pathText.append(".");  // NON-NLS-1
			}
			// The label goes through getText, so overridden getLabel methods in subclasses also
			// change the path text.
			pathText.append(getText(singleElement));

			return pathText.toString();
		} else {
			return "";
		}
	}

	protected String getLabel(IZenlevikElement element) {
		return element.getDisplayString();
	}

	/**
	 * Labels a type by the text of its raw type; any exception while resolving it gives "".
	 */
	protected String getLabel(IType element) {
		try {
			return getText(element.getRawType());
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Enumerator literals are shown through their localized message text.
	 */
	protected String getLabel(Enumerator element) {
		return ModelMessages.getString(element);
	}

	/**
	 * Orders by label without regard to case, so "alpha" comes before "Beta". If either object or
	 * either label is null, the result is -1.
	 */
	public int compare(Object object1, Object object2) {
		if (object1 == null || object2 == null) {
			return -1;
		}
		String label1 = getText(object1);
		String label2 = getText(object2);
		if (label1 == null || label2 == null) {
			return -1;
		}
		return label1.compareToIgnoreCase(label2);
	}
}
