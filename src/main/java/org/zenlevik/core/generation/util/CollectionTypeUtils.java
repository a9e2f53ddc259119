package org.zenlevik.core.generation.util;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.command.ChangeCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.osgi.util.NLS;
import org.zenlevik.core.generation.CollectionPropertyGenerationModel;
import org.zenlevik.core.generation.GenerationPackage;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.ZenlevikElement;
import org.zenlevik.core.model.bean.BeanPackage;
import org.zenlevik.core.model.bean.Property;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.type.CollectionType;

/**
 * The Java collection types of collection properties. A property has a built-in collection type,
 * or a custom pair of types kept in its {@link CollectionPropertyGenerationModel}; the default
 * pair is the one set on its project, else java.util.Set / java.util.LinkedHashSet.
 */
public class CollectionTypeUtils {

	private static final String PLUGIN_ID = "org.zenlevik.core.ui"; //$NON-NLS-1$

	/** @return the default collection interface for the element's properties */
	public static String getDefaultInterfaceType(IZenlevikElement element) {
		CollectionPropertyGenerationModel model = getProjectModel(element);
		return model == null || StringUtils.isBlank(model.getInterfaceRawType()) ? "java.util.Set" : model.getInterfaceRawType(); //$NON-NLS-1$
	}

	/** @return the default collection implementation for the element's properties */
	public static String getDefaultImplementationType(IZenlevikElement element) {
		CollectionPropertyGenerationModel model = getProjectModel(element);
		return model == null || StringUtils.isBlank(model.getImplementationRawType()) ? "java.util.LinkedHashSet" //$NON-NLS-1$
				: model.getImplementationRawType();
	}

	/** @return the collection interface of the property's Java type, or null for an array */
	public static String getInterfaceType(Property property) {
		CollectionPropertyGenerationModel model = property.getExtrinsic(CollectionPropertyGenerationModel.class);
		if (model != null && !StringUtils.isBlank(model.getInterfaceRawType())) {
			return model.getInterfaceRawType();
		}
		CollectionType type = property.getCollectionType();
		if (type == CollectionType.ARRAY) {
			return null;
		}
		if (type == CollectionType.LIST) {
			return "java.util.List"; //$NON-NLS-1$
		}
		if (type == CollectionType.SET || type == CollectionType.ORDEREDSET) {
			return "java.util.Set"; //$NON-NLS-1$
		}
		return type == CollectionType.SORTEDSET ? "java.util.SortedSet" : getDefaultInterfaceType(property); //$NON-NLS-1$
	}

	/** Sets the custom pair of collection types of the element, in a command of the editing domain. */
	public static void setCustomCollectionType(final IZenlevikElement element, final String implementationType,
			final String interfaceType, EditingDomain domain) {
		domain.getCommandStack().execute(new ChangeCommand((ZenlevikElement) element) {

			@Override
			protected void doExecute() {
				setCustomCollectionType(element, implementationType, interfaceType);
			}
		});
	}

	/** Sets the custom pair of collection types of the element. */
	public static void setCustomCollectionType(IZenlevikElement element, String implementationType, String interfaceType) {
		CollectionPropertyGenerationModel model = element.getExtrinsic(CollectionPropertyGenerationModel.class);
		if (model == null) {
			model = (CollectionPropertyGenerationModel) EcoreUtil.create((EClass) GenerationPackage.eINSTANCE
					.getEClassifier("CollectionPropertyGenerationModel")); //$NON-NLS-1$
			((ZenlevikElement) element).getExtrinsics().add(model);
		}
		model.setImplementationRawType(implementationType);
		model.setInterfaceRawType(interfaceType);
	}

	public static void setCustomCollectionTypeForProperty(Property property, String implementationType, String interfaceType) {
		setCustomCollectionType(property, implementationType, interfaceType);
	}

	/** Sets the built-in collection type of the property, dropping any custom pair. */
	public static void setCollectionTypeForProperty(Property property, CollectionType collectionType) {
		property.eSet(BeanPackage.eINSTANCE.getProperty_CollectionType(), collectionType);
		property.getExtrinsics().remove(property.getExtrinsic(CollectionPropertyGenerationModel.class));
	}

	/** Copies the collection settings (collection type and custom pair) of the source to the target. */
	public static void copyProperty(Property source, Property target) {
		CollectionPropertyGenerationModel model = source.getExtrinsic(CollectionPropertyGenerationModel.class);
		setCollectionTypeForProperty(target, source.getCollectionType());
		if (model != null) {
			target.getExtrinsics().add(EcoreUtil.copy(model));
		}
	}

	/**
	 * @return OK when both types are found in the element's Java project and the implementation is
	 *         a class implementing the interface, else an error saying why
	 */
	public static IStatus validateCustomCollectionType(IZenlevikElement element, String implementationType, String interfaceType) {
		try {
			IJavaProject project = JavaCore.create(element.getRootCore().getReference().getIProject());
			IType implementation = project.findType(StringUtils.defaultString(implementationType));
			IType collection = project.findType(StringUtils.defaultString(interfaceType));
			if (implementation == null || collection == null) {
				return error(NLS.bind("{0} cannot be found", implementation == null ? implementationType : interfaceType)); //$NON-NLS-1$
			}
			if (implementation.isInterface() || !implementation.newSupertypeHierarchy(null).contains(collection)) {
				return error(NLS.bind("{0} is no class implementing {1}", implementationType, interfaceType)); //$NON-NLS-1$
			}
			return Status.OK_STATUS;
		} catch (JavaModelException e) {
			return new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e);
		}
	}

	private static IStatus error(String message) {
		return new Status(IStatus.ERROR, PLUGIN_ID, message);
	}

	/** @return the collection settings of the element's project, or null (also for the project itself) */
	private static CollectionPropertyGenerationModel getProjectModel(IZenlevikElement element) {
		try {
			Core root = element.getRootCore();
			if (root == null || root instanceof Project) {
				return null;
			}
			return root.getProject().getExtrinsic(CollectionPropertyGenerationModel.class);
		} catch (PersistenceException e) {
			return null;
		}
	}
}
