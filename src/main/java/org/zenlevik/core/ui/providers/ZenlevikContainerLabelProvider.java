/*
 * Supplies text and images for projects, model packages, resources, references and elements. Text
 * dispatches on the element's runtime type. Images come from the Zenlevik type image registry when
 * a type is found, otherwise from the workbench provider. Container references also get decorated
 * through a decorating provider that is shared and made lazily.
 */
package org.zenlevik.core.ui.providers;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.ui.images.ZenlevikTypeImage;
import org.zenlevik.core.ui.navigator.ModelPackage;

/**
 * Labels projects, model packages, resources and Zenlevik references in navigator trees.
 */
public class ZenlevikContainerLabelProvider extends LabelProvider implements ILabelProvider {
	/**
	 * Per-instance workbench provider, used for fallback images and disposed in dispose.
	 */
	private ILabelProvider workbenchProvider = WorkbenchLabelProvider.getDecoratingWorkbenchLabelProvider();
	/**
	 * Created on the first call to getSharedDecoratingProvider and kept for the life of the class;
	 * dispose does not touch it.
	 */
	private static ILabelProvider sharedDecoratingProvider;
	
	public static Image getDecoratedImage(Image image, IContainer container) {
		ILabelProvider provider = getSharedDecoratingProvider();
		Image im = image;
		// If the shared provider is not a DecoratingLabelProvider, the image is returned
		// undecorated.
		if (provider instanceof DecoratingLabelProvider) {
			DecoratingLabelProvider dprovider = (DecoratingLabelProvider)provider;
			ILabelDecorator decorator = dprovider.getLabelDecorator();
			im = decorator.decorateImage(im, container);
		}
		
		return im;
	}

	/**
	 * One decorating workbench provider for all static uses, made on first use.
	 */
	static ILabelProvider getSharedDecoratingProvider() {
		if (sharedDecoratingProvider == null) {
			sharedDecoratingProvider = WorkbenchLabelProvider.getDecoratingWorkbenchLabelProvider();
		}
		return sharedDecoratingProvider;
	}

	public Image getImage(Object element) {
		Image im = null;
		IResource resource = null;
		IReference reference = null;
		// A Zenlevik type image wins; the workbench image for the resource is used only as a
		// fallback.
		ZenlevikType type = getTypeForObject(element);
		
		
		if (type != null) {
			im = ZenlevikTypeImage.getImage(type);
		}
		
		// Resource and reference are each derived from the other, so both are known for the
		// fallback image and the container check. Other element kinds leave both null.
		if (element instanceof IResource) {
			resource = (IResource)element;
			reference = ReferenceAdapterUtils.getKey(resource);
		} else if (element instanceof IReference) {
			reference = (IReference)element;
			resource = reference.getResource();
		} else if (element instanceof ModelPackage) {
			reference = ((ModelPackage) element).getLeaf().getReference();
			resource = reference.getResource();
		}
		
		if (im == null) {
			// Reached when no type image exists; the resource passed here is null for element
			// kinds not matched above.
			im = workbenchProvider.getImage(resource);
		}

		// Container references get decoration computed against the resource's parent container.
		if (reference != null && reference.isContainer()) {
			im = getDecoratedImage(im, resource.getParent());
		}
		
		return im;
	}
	
	@Override
	public String getText(Object element) {
		// Runs first, so a PROJECT reference or a Project object shows the fixed localized label
		// instead of its own name.
		if (this.isProjectNode(element)) {
			return Messages.ZenlevikContainerLabelProvider_zenlevikProjectLabel;
		}
		
		if (element instanceof ModelPackage) {
			return getText((ModelPackage) element);
		}
		
		if (element instanceof IResource) {
			return getText((IResource)element);
		}
		
		if (element instanceof ICoreReference) {
			return getText((ICoreReference)element);
		}

		if (element instanceof IZenlevikElement) {
			return getText((IZenlevikElement)element);
		}
		
		// Elements of any other kind get null text.
		return null;
	}
	
	
	public String getText(ModelPackage modelPackage) {
		return modelPackage.getDisplayString();
	}
	
	public String getText(IResource resource) {
		return resource.getName();
	}

	public String getText(ICoreReference reference) {
		return reference.getName();
	}
	
	public String getText(IZenlevikElement element) {
		return element.getDisplayString();
	}
	
	
	protected boolean isProjectNode(Object element) {
		if (element instanceof ICoreReference) {
			ICoreReference ref = (ICoreReference)element;
			// The type is compared by identity with the PROJECT constant.
			if (ref.getType() == CommonZenlevikTypes.PROJECT) {
				return true;
			}
		} else if (element instanceof Project) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * ModelPackage and IZenlevikElement report their type directly; other cases go through a
	 * reference, and null means unknown.
	 */
	private ZenlevikType getTypeForObject(Object element) {
		IReference key = null;

		if (element instanceof ModelPackage) {
			return CommonZenlevikTypes.MODELPACKAGE;
		} else if (element instanceof IZenlevikElement) {
			return ((IZenlevikElement)element).getZenlevikType();
		} else if (element instanceof IReference) {
			key = (IReference)element;
		} else if (element instanceof IFolder) {
			key = ReferenceAdapterUtils.getKey((IFolder)element);
		} else if (element instanceof Core) {
			key = ((Core)element).getReference();
		}

		if (key == null) {
			return null;
		}

		return key.getType();
	}

	@Override
	public void dispose() {
		// Only the per-instance provider is disposed here.
		workbenchProvider.dispose();
		
		super.dispose();
	}
}
