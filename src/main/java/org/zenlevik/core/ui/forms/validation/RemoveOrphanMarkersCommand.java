/*
 * Deletes the markers and form messages of a child that has left its parent. The child's former
 * URI is rebuilt from the parent's URI and the fragment segment of the child's feature, rather
 * than taken from the child, whose own URI no longer reflects that place. With includeContents it
 * also removes markers under that URI, using the same prefix rule as the other commands.
 */
package org.zenlevik.core.ui.forms.validation;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.ui.forms.IMessageManager;

public class RemoveOrphanMarkersCommand extends AbstractValidationCommand {

	private EObject parentEObject;
	private EStructuralFeature feature;
	private EObject eObject;
	private boolean includeContents;
	/**
	 * A negative value means no index override; only the position overload sets it.
	 */
	private int position = -1;

	protected RemoveOrphanMarkersCommand(IMessageManager messageManager,
			IFile file) {
		super(messageManager, file);
	}

	protected RemoveOrphanMarkersCommand() {
		super();
	}

	public static RemoveOrphanMarkersCommand create(
			IMessageManager messageManager, IFile file,
			EObject parentEObject, EStructuralFeature feature, EObject eObject,
			boolean includeContents) {
		RemoveOrphanMarkersCommand command = new RemoveOrphanMarkersCommand(
				messageManager, file);
		command.parentEObject = parentEObject;
		command.feature = feature;
		command.eObject = eObject;
		command.includeContents = includeContents;
		return command;
	}

	public static RemoveOrphanMarkersCommand create(EObject parentEObject,
			EStructuralFeature feature, EObject eObject, boolean includeContents) {
		RemoveOrphanMarkersCommand command = new RemoveOrphanMarkersCommand();
		command.parentEObject = parentEObject;
		command.feature = feature;
		command.eObject = eObject;
		command.includeContents = includeContents;
		return command;
	}

	/**
	 * For a child already removed from the given index of a many-valued feature, which no longer
	 * holds it.
	 */
	public static RemoveOrphanMarkersCommand create(EObject parentEObject,
			EStructuralFeature feature, EObject eObject, int position, boolean includeContents) {
		RemoveOrphanMarkersCommand command = create(parentEObject, feature, eObject, includeContents);
		command.position = position;
		return command;
	}

	@Override
	public void doExecute() throws CoreException {
		IMarker[] allMarkers = getFile().findMarkers(
				"org.zenlevik.core.zenlevikValidationProblem", true,
				IResource.DEPTH_ZERO);
		URI parentURI = EcoreUtil.getURI(parentEObject);
		String segment = ((InternalEObject) parentEObject).eURIFragmentSegment(
				feature, eObject);
		// In a many-valued feature the segment ends in the child's index, which is the index it
		// was removed from.
		if (position >= 0) {
			// Keeps everything up to and including the last '.' and appends the stored index. For
			// example, the segment "@items.5" with position 2 becomes "@items.2".
			segment = segment.substring(0, segment.lastIndexOf('.') + 1) + position;
		}
		// For example, parent URI "m.x#//a" and segment "@items.2" give "m.x#//a/@items.2", which
		// is then compared with each marker's location.
		String uri = parentURI.toString() + "/" + segment;

		for (IMarker marker : allMarkers) {
			if (marker.getAttribute(IMarker.LOCATION).equals(uri)
					|| (includeContents && ((String) marker
							.getAttribute(IMarker.LOCATION)).indexOf(uri + "/") == 0)) {
				// The message goes first, keyed by the marker's id, and then the marker itself is
				// deleted.
				removeMessageForMarker(marker);
				marker.delete();
			}
		}
	}

}
