package org.zenlevik.core.validation;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.osgi.util.NLS;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.util.ModelUtils;

/**
 * Validates the models of a modeling project: runs the {@link ECoreValidator} and the
 * {@link ZenlevikValidator} over each model file, which write its problem markers.
 */
public class Validator {

	private final ICoreReference projectReference;

	private Validator(ICoreReference projectReference) {
		this.projectReference = projectReference;
	}

	/** @return the validator of the project, or null when the project holds no models */
	public static Validator getValidatorForProject(IProject project) {
		ICoreReference reference = ModelUtils.getProjectReference(project);
		return reference == null ? null : new Validator(reference);
	}

	/**
	 * Validates the cores (every core of the project when the list is null or empty), reporting 1000
	 * units of work to the monitor.
	 * 
	 * @param recursive also validate the cores inside the containers among them
	 * @param clean first delete the problem markers the files have from earlier validations
	 */
	public void validate(List<ICoreReference> cores, boolean recursive, boolean clean, IProgressMonitor monitor) throws CoreException {
		IProgressMonitor progress = monitor == null ? new NullProgressMonitor() : monitor;
		Set<ICoreReference> references = new LinkedHashSet<ICoreReference>();
		if (cores == null || cores.isEmpty()) {
			references.add(projectReference);
			references.addAll(projectReference.getChildren(true, null));
		} else {
			for (ICoreReference reference : cores) {
				references.add(reference);
				if (recursive && reference.isContainer()) {
					references.addAll(reference.getChildren(true, null));
				}
			}
		}
		for (ICoreReference reference : references) {
			if (progress.isCanceled()) {
				throw new OperationCanceledException();
			}
			// a model package is a folder, with no model file to mark
			IResource resource = reference.getResource();
			if (resource instanceof IFile && resource.exists()) {
				progress.subTask(NLS.bind(Messages.Validator_validating, reference.getDisplayPath()));
				IFile file = (IFile) resource;
				if (clean) {
					file.deleteMarkers(ZenlevikValidator.MARKER_TYPE, true, IResource.DEPTH_ZERO);
				}
				Core core = reference.dereference();
				ECoreValidator.getInstance().validate(core, file);
				ZenlevikValidator.getInstance().validate(core, file);
			}
			progress.worked(1000 / references.size());
		}
	}
}
