package org.zenlevik.core.model.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.ZenlevikElement;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;

/**
 * The base of the model's element classes: a dynamic EMF object of its EClass whose typed members go
 * through {@link #eGet(EStructuralFeature)} and {@link #eSet(EStructuralFeature, Object)} (features
 * looked up by name with {@link #get(String)}, {@link #set(String, Object)} and {@link #list(String)}).
 * See {@link ZenlevikEPackage} for how a package of the model is made.
 */
public class ZenlevikElementImpl extends DynamicEObjectImpl implements ZenlevikElement {

	protected ZenlevikElementImpl(EClass eClass) {
		super(eClass);
	}

	/** @return the value of the feature of the given name */
	protected Object get(String feature) {
		return eGet(eClass().getEStructuralFeature(feature));
	}

	/** Sets the value of the feature of the given name. */
	protected void set(String feature, Object value) {
		eSet(eClass().getEStructuralFeature(feature), value);
	}

	/** @return the list value of the many-valued feature of the given name */
	@SuppressWarnings("unchecked")
	protected <T> EList<T> list(String feature) {
		return (EList<T>) get(feature);
	}

	/** @return the reference of the element: its URI in the resource of its core, or null when unsaved */
	public IReference getReference() {
		return eResource() == null ? null : ReferenceAdapterUtils.getKey(EcoreUtil.getURI(this));
	}

	/** @return the type of the nearest class (this one, then its first supertypes) that has a type */
	public ZenlevikType getZenlevikType() {
		for (EClass c = eClass(); c != null; c = c.getESuperTypes().isEmpty() ? null : c.getESuperTypes().get(0)) {
			ZenlevikType type = CommonZenlevikTypes.getTypeByInterface(ZenlevikEPackage.getInterfaceName(c));
			if (type != null) {
				return type;
			}
		}
		return null;
	}

	public Core getRootCore() {
		EObject root = EcoreUtil.getRootContainer(this);
		return root instanceof Core ? (Core) root : null;
	}

	/** @return the name of the element, or the name of its class when it has none */
	public String getDisplayString() {
		EStructuralFeature name = eClass().getEStructuralFeature("name"); //$NON-NLS-1$
		return name == null ? eClass().getName() : (String) eGet(name);
	}

	public String getDisplayPath() {
		IReference reference = getReference();
		return reference == null ? getDisplayString() : reference.getDisplayPath();
	}

	/** @return the contents of the feature "extrinsics" (classes whose elements carry extrinsics have it) */
	public EList<EObject> getExtrinsics() {
		return list("extrinsics"); //$NON-NLS-1$
	}

	public <T extends EObject> T getExtrinsic(Class<T> type) {
		for (EObject extrinsic : getExtrinsics()) {
			if (type.isInstance(extrinsic)) {
				return type.cast(extrinsic);
			}
		}
		return null;
	}
}
