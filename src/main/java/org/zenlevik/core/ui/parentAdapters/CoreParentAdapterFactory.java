/*
 * Platform adapter factory that turns model containers, core references or workspace folders into
 * CoreParentAdapter instances. getAdapter first resolves an ICoreReference from the adaptable
 * object. It then asks that reference whether it can contain the ZenlevikType registered for the
 * requested adapter class, and only then builds that class by reflection. register fills the
 * static class-to-type map that this check reads.
 */
package org.zenlevik.core.ui.parentAdapters;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IAdapterFactory;
import org.zenlevik.core.model.Container;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.registry.ZenlevikType;

public class CoreParentAdapterFactory implements IAdapterFactory {

	/**
	 * Keyed by adapter class, so registering the same class twice keeps only the last type; one
	 * map is shared by every factory instance.
	 */
	private static Map<Class<? extends CoreParentAdapter>,ZenlevikType> map = new HashMap<>();
	
	public static void register(ZenlevikType type, Class<? extends CoreParentAdapter> coreParentAdapter) {
		map.put(coreParentAdapter,type);
	}
	
	@Override
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		
		ICoreReference reference = null;
		
		if (adaptableObject instanceof Container) {
			
			reference = ((Container) adaptableObject).getReference();
			
		} else if (adaptableObject instanceof ICoreReference) {
			
			reference =  (ICoreReference) adaptableObject;
			
		}
		
		// The workspace root is also an IContainer, so it is excluded here
		if (reference == null && adaptableObject instanceof IContainer && !(adaptableObject instanceof IWorkspaceRoot)) {
			try {
				// Folder references are looked up from the resource; a lookup failure is printed
				// and leaves the reference null, so null is returned.
				reference = ReferenceAdapterUtils.getKey((IResource) adaptableObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (reference != null) {
			if (reference.canContain(map.get(adapterType))) {
				// A public (IReference) constructor, as ActionParent has, is preferred; without
				// one the public no-arg constructor is used and the reference stays unset.
				Constructor constructor = null;
				try {
					constructor = adapterType.getConstructor(IReference.class);
				} catch (SecurityException | NoSuchMethodException e) {
				}
				try {
					if (constructor != null) {
						return constructor.newInstance(reference);
					} else {
						return adapterType.newInstance();
					}
				} catch (IllegalArgumentException | InstantiationException | InvocationTargetException | IllegalAccessException e) {
				}
			}
		}
		
		// Reached when no reference resolves, the reference cannot contain the registered type, or
		// instantiation throws.
		return null;
	}

	@Override
	public Class[] getAdapterList() {
		// Only the base class is declared, while getAdapter builds whichever subclass is
		// requested.
		return new Class[] { CoreParentAdapter.class };
	}

}
