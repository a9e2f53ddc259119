package org.zenlevik.core.validation;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.osgi.util.NLS;
import org.zenlevik.core.ZenlevikCorePlugin;
import org.zenlevik.core.model.Container;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.registry.ZenlevikTypeDescriptor;
import org.zenlevik.core.model.util.ModelMessages;

/**
 * The rules for the names of model elements. A name ends up as a Java name in the generated code: a
 * package name (model packages), a class name (the other cores: data types, data stores, exceptions,
 * services, web controllers, conversations), a method name (operations, actions, named queries) or a
 * field name (every element inside a core). A name that is no Java identifier (or is a reserved word)
 * is an error, one against the Java naming conventions is a warning. A project name must be a valid
 * project name; one that is no Java identifier is only discouraged (a warning the user may accept).
 * Two elements of one type with one name in one parent collide.
 */
public class ModelNameValidation {

	private static final String LEVEL = JavaCore.VERSION_17;

	/**
	 * @param parent the container the element is (to be) placed in, or null; the rules do not depend on it
	 * @return OK, or an ERROR or WARNING status with the message for the user
	 */
	public static IStatus validateName(String name, ZenlevikType type, ICoreReference parent) {
		if (name == null || name.length() == 0) {
			return error(NLS.bind(Messages.ModelNameValidation_emptyName, ModelMessages.getString(type)));
		}
		if (type == CommonZenlevikTypes.PROJECT) {
			IStatus status = ResourcesPlugin.getWorkspace().validateName(name, IResource.PROJECT);
			if (status.isOK() && !JavaConventions.validateIdentifier(name, LEVEL, LEVEL).isOK()) {
				return new Status(IStatus.WARNING, ZenlevikCorePlugin.PLUGIN_ID,
						NLS.bind(Messages.ModelNameValidation_discouragedName, name));
			}
			return status;
		}
		ZenlevikTypeDescriptor descriptor = type.getDescriptor();
		if (descriptor != null && descriptor.isExtendedType()) {
			// named after the core it extends
			return Status.OK_STATUS;
		}
		IStatus status = JavaConventions.validateIdentifier(name, LEVEL, LEVEL);
		if (!status.isOK() || descriptor == null || !descriptor.isCore()) {
			return status;
		}
		if (type == CommonZenlevikTypes.FOLDER || type == CommonZenlevikTypes.MODELPACKAGE) {
			return JavaConventions.validatePackageName(name, LEVEL, LEVEL);
		}
		if (type == CommonZenlevikTypes.SWOPERATION || type == CommonZenlevikTypes.ACTION
				|| type == CommonZenlevikTypes.NAMEDQUERY) {
			return JavaConventions.validateMethodName(name, LEVEL, LEVEL);
		}
		return JavaConventions.validateJavaTypeName(name, LEVEL, LEVEL);
	}

	/**
	 * @param parent the container of a core, the core holding an element, or null
	 * @return an ERROR status when an element of the type with the name is already in the parent
	 */
	public static IStatus validateNameCollision(String name, ZenlevikType type, Core parent) throws PersistenceException {
		return parent == null ? Status.OK_STATUS : validateNameCollision(name, type, parent, 0);
	}

	/**
	 * @return an ERROR status when more than the allowed number of elements of the type in the parent
	 *         have the name (see {@link #countNamesakes(String, ZenlevikType, EObject)})
	 */
	static IStatus validateNameCollision(String name, ZenlevikType type, EObject parent, int allowed) throws PersistenceException {
		if (countNamesakes(name, type, parent) > allowed) {
			return error(NLS.bind(Messages.ModelNameValidation_nameCollision,
					new Object[] { ModelMessages.getString(type), name, getName(parent) }));
		}
		return Status.OK_STATUS;
	}

	/**
	 * @return the number of elements of the type with the name in the parent: of the cores placed in
	 *         it when it is a container, else of the elements it directly contains
	 */
	private static int countNamesakes(String name, ZenlevikType type, EObject parent) throws PersistenceException {
		int count = 0;
		if (parent instanceof Container && type.getDescriptor() != null && type.getDescriptor().isCore()) {
			for (ICoreReference child : ((Container) parent).getChildrenReferences(false, new ZenlevikType[] { type })) {
				if (name.equals(child.getName())) {
					count++;
				}
			}
		} else {
			for (EObject child : parent.eContents()) {
				if (child instanceof IZenlevikElement && ((IZenlevikElement) child).getZenlevikType() == type
						&& name.equals(getName(child))) {
					count++;
				}
			}
		}
		return count;
	}

	/** @return the value of the element's "name" attribute, or null when it has none */
	static String getName(EObject element) {
		EStructuralFeature feature = element.eClass().getEStructuralFeature("name"); //$NON-NLS-1$
		return feature == null ? null : (String) element.eGet(feature);
	}

	static IStatus error(String message) {
		return new Status(IStatus.ERROR, ZenlevikCorePlugin.PLUGIN_ID, message);
	}
}
