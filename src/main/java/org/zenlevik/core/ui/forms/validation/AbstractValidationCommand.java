/*
 * Base for validation commands that keep the problem markers of one file and the form messages of
 * one message manager in step. execute runs the subclass's doExecute and logs any CoreException to
 * the plugin logger instead of throwing it. Helpers add or remove a form message keyed by the
 * marker's id, map marker severity to message severity, and delete markers whose location equals a
 * model URI or, optionally, lies under it. The file and message manager come from the protected
 * constructor or, in the no-argument form, from the package-private setters, and both must be set
 * before execute.
 */
package org.zenlevik.core.ui.forms.validation;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.ui.forms.IMessageManager;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;

public abstract class AbstractValidationCommand implements
		IValidationCommand {

	private IMessageManager messageManager;
	private IFile file;

	protected AbstractValidationCommand(IMessageManager aMessageManager,
			IFile anIFile) {
		messageManager = aMessageManager;
		file = anIFile;
	}

	/**
	 * Leaves the file and message manager null; a CompositeValidationCommand fills them in through
	 * the setters before it runs the command.
	 */
	protected AbstractValidationCommand() {
	}

	public IMessageManager getMessageManager() {
		return messageManager;
	}

	public IFile getFile() {
		return file;
	}

	void setMessageManager(IMessageManager aMessageManager) {
		messageManager = aMessageManager;
	}

	void setFile(IFile anIFile) {
		file = anIFile;
	}

	/**
	 * The asserts check that context was supplied. A CoreException from doExecute is logged here,
	 * so one failing command does not stop a caller such as a composite looping over its commands.
	 */
	public final void execute() {
		assert (messageManager != null);
		assert (file != null);

		try {
			doExecute();
		} catch (CoreException e) {
			IStatus status = new Status(
					IStatus.ERROR,
					"org.zenlevik.core.ui",
					"Exception generating messages for markers of model object",
					e);
			ZenlevikCoreUIPlugin.getLogger().log(status);
		}
	}

	protected abstract void doExecute() throws CoreException;

	/**
	 * Uses the marker id as the key, the same key addMessageForMarker uses, so exactly that
	 * marker's message is removed.
	 */
	protected void removeMessageForMarker(IMarker marker) {
		getMessageManager().removeMessage(new Long(marker.getId()));
	}

	/**
	 * Add a form message for an iMarker.
	 * 
	 * @param marker
	 *            the IMarker to create a form message for
	 * @throws CoreException
	 */
	protected void addMessageForMarker(IMarker marker) throws CoreException {
		getMessageManager().addMessage(new Long(marker.getId()),
				(String) marker.getAttribute(IMarker.MESSAGE), marker,
				getMessageSeverity(marker));
	}

	protected int getMessageSeverity(IMarker marker) {
		int severity;
		// A marker without a severity counts as info, and any value other than the three known
		// ones maps to NONE.
		switch (marker.getAttribute(IMarker.SEVERITY, IMarker.SEVERITY_INFO)) {
		case IMarker.SEVERITY_ERROR:
			severity = IMessageProvider.ERROR;
			break;
		case IMarker.SEVERITY_INFO:
			severity = IMessageProvider.INFORMATION;
			break;
		case IMarker.SEVERITY_WARNING:
			severity = IMessageProvider.WARNING;
			break;
		default:
			severity = IMessageProvider.NONE;
			break;
		}
		return severity;
	}

	protected void removeMarkersAndMessagesForEObject(EObject eObject,
			boolean includeContents) throws CoreException {
		String uri = EcoreUtil.getURI(eObject).toString();
		removeMarkersAndMessagesForURI(uri, includeContents);
	}

	protected void removeMarkersAndMessagesForURI(String uri,
			boolean includeContents) throws CoreException {
		// remove all markers for URI of edited EObject
		IMarker allMarkers[] = getFile().findMarkers(
				"org.zenlevik.core.zenlevikValidationProblem", true,
				IResource.DEPTH_ZERO);
		for (IMarker marker : allMarkers) {
			// With includeContents, any location that starts with the URI followed by "/" matches.
			// For example, uri "a#//x" also matches "a#//x/@y.0", but not "a#//xz".
			if (marker.getAttribute(IMarker.LOCATION).equals(uri)
					|| (includeContents && ((String) marker
							.getAttribute(IMarker.LOCATION)).indexOf(uri + "/") == 0)) {
				removeMessageForMarker(marker);
				marker.delete();
			}
		}
	}

}
