package org.zenlevik.core.validation;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.Diagnostician;
import org.zenlevik.core.model.Core;

/**
 * Checks model objects against the constraints of their EMF model (multiplicities, resolvable
 * references, ...) with EMF's {@link Diagnostician}, and writes a problem marker on the model file
 * for each problem found, located at the object it concerns.
 */
public class ECoreValidator {

	private static final ECoreValidator INSTANCE = new ECoreValidator();

	public static ECoreValidator getInstance() {
		return INSTANCE;
	}

	/** Validates the core and everything in it. */
	public void validate(Core core, IFile file) throws CoreException {
		validate(core, file, true);
	}

	/** Validates the object, and the objects it contains when includeContents is set. */
	public void validate(EObject eObject, IFile file, boolean includeContents) throws CoreException {
		Diagnostic diagnostic = Diagnostician.INSTANCE.validate(eObject,
				Collections.singletonMap(Diagnostician.VALIDATE_RECURSIVELY, Boolean.valueOf(includeContents)));
		createMarkers(file, eObject, diagnostic);
	}

	/** Writes a marker for each problem among the leaves of the diagnostic tree. */
	private void createMarkers(IFile file, EObject eObject, Diagnostic diagnostic) throws CoreException {
		if (!diagnostic.getChildren().isEmpty()) {
			for (Diagnostic child : diagnostic.getChildren()) {
				createMarkers(file, eObject, child);
			}
		} else if (diagnostic.getSeverity() != Diagnostic.OK) {
			// the object a problem concerns is the first of its data
			List<?> data = diagnostic.getData();
			EObject element = !data.isEmpty() && data.get(0) instanceof EObject ? (EObject) data.get(0) : eObject;
			ZenlevikValidator.createMarker(file, element, diagnostic.getSeverity(), diagnostic.getMessage(), null);
		}
	}
}
