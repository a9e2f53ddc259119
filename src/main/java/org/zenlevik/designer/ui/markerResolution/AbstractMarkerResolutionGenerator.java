/*
 * Base class for quick-fix generators that find the model objects a problem marker points to. One
 * helper loads the root core from the marker's file. The other finds the element named by the URI
 * fragment in the marker's location attribute within a given object's resource. Subclasses combine
 * the two to get the object they must repair.
 */
package org.zenlevik.designer.ui.markerResolution;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.ui.IMarkerResolutionGenerator;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.persistence.PersistenceManager;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;

/**
 * Abstract implementation for marker-resolution-generators which allows
 * getting <b>details</b> of the reported error.
 */
public abstract class AbstractMarkerResolutionGenerator implements IMarkerResolutionGenerator {

    /**
     * Assumes the marker sits on a file. A marker on a folder or project makes this cast fail.
     */
    protected Core getSourceCore(IMarker marker) throws CoreException {
        IFile file = (IFile) marker.getResource();
        Core core = (Core) PersistenceManager.getProvider().load(ReferenceAdapterUtils.getKey(file));
        return core;
    }

    protected <E extends IZenlevikElement> E getSourceElement(IMarker marker, EObject core) throws CoreException {
        // The location attribute is read as a URI string, and only its fragment is used to find
        // the element within the resource.
        String fragment = URI.createURI((String) marker.getAttribute("location")).fragment();
        // The caller's declared type decides E, so a wrong type shows up as a ClassCastException
        // where the result is used.
        @SuppressWarnings("unchecked")
        E element = (E) ReferenceAdapterUtils.getEObject(core.eResource(), fragment);
        return element;
    }
}
