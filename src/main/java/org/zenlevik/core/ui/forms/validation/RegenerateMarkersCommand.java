/*
 * Revalidates one model object, optionally with its contents, and rebuilds the matching form
 * messages. doExecute first deletes the old markers and messages under the object's URI, then runs
 * the ECore and Zenlevik validators against the file, and then adds a message for every marker at
 * that URI or under it. Clearing first keeps the messages of fixed problems from surviving the
 * rerun.
 */
package org.zenlevik.core.ui.forms.validation;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.ui.forms.IMessageManager;
import org.zenlevik.core.validation.ECoreValidator;
import org.zenlevik.core.validation.ZenlevikValidator;

public class RegenerateMarkersCommand extends AbstractValidationCommand {

	private EObject eObject;
	private boolean includeContents;

	protected RegenerateMarkersCommand(IMessageManager messageManager,
			IFile file) {
		super(messageManager, file);
	}

	protected RegenerateMarkersCommand() {
		super();
	}

	public static RegenerateMarkersCommand create(
			IMessageManager messageManager, IFile file, EObject eObject,
			boolean includeContents) {
		RegenerateMarkersCommand regenerateMarkers = new RegenerateMarkersCommand(
				messageManager, file);
		regenerateMarkers.eObject = eObject;
		regenerateMarkers.includeContents = includeContents;
		return regenerateMarkers;
	}

	/**
	 * Without a file and message manager, this form only works when it is run through a composite
	 * that supplies them.
	 */
	public static RegenerateMarkersCommand create(EObject eObject,
			boolean includeContents) {
		RegenerateMarkersCommand regenerateMarkers = new RegenerateMarkersCommand();
		regenerateMarkers.eObject = eObject;
		regenerateMarkers.includeContents = includeContents;
		return regenerateMarkers;
	}

	@Override
	public void doExecute() throws CoreException {
		// remove all markers and form messages for the EObject URI and its
		// contents
		removeMarkersAndMessagesForEObject(eObject, includeContents);

		// run the ECore and Zenlevik validators for eObject
		// and its contents
		ECoreValidator.getInstance().validate(eObject, getFile(),
				includeContents);
		ZenlevikValidator.getInstance().validate(eObject, getFile(),
				includeContents);

		// and add messages for each of the markers regenerated for the
		// edited EObject
		IMarker allMarkers[] = getFile().findMarkers(
				"org.zenlevik.core.zenlevikValidationProblem", true,
				IResource.DEPTH_ZERO);
		// Markers are searched again after validation so that the new ones, with their new ids,
		// get messages. The location test is the same prefix rule used for removal.
		String uri = EcoreUtil.getURI(eObject).toString();
		for (IMarker marker : allMarkers) {
			if (marker.getAttribute(IMarker.LOCATION).equals(uri)
					|| (includeContents && ((String) marker
							.getAttribute(IMarker.LOCATION)).indexOf(uri + "/") == 0)) {
				addMessageForMarker(marker);
			}
		}

	}

}
