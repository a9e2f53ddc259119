package org.zenlevik.core.ui.forms.validation;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.IMessageManager;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.forms.ModelObjectFormPage;
import org.zenlevik.ui.controls.ModelEditorListener;

/**
 * Links a form page to validation markers. It mirrors markers as form messages after changes, and
 * it can queue validation commands while validation is suspended.
 */
public class ValidationFormDecorator implements IResourceChangeListener,
		ModelEditorListener {

	private boolean liveValidationEnabled;

	/**
	 * Page to be validated
	 */
	private ModelObjectFormPage formPage;

	private EContentAdapter markerUpdateListener;

	private IHyperlinkListener hyperlinkListener;

	/**
	 * Boxed; the synchronized blocks lock validationLock, which is never reassigned.
	 */
	private Boolean queueDuringSuspension = true;

	private final Object validationLock = new Object();

	private Boolean validating;

	private CompositeValidationCommand pageValidationCommand;

	public ValidationFormDecorator(ModelObjectFormPage targetFormPage,
			boolean enableLiveValidation) {

		this.liveValidationEnabled = enableLiveValidation;
		this.validating = true;

		this.formPage = targetFormPage;

		// add this decorator as a resource change listener, to regenerate form
		// messages for markers when the editor input file is changed
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this,
				IResourceChangeEvent.POST_CHANGE | IResourceChangeEvent.POST_BUILD);

		formPage.addModelEditorListener(this);

	}

	/**
	 * Remove this decorator as a resource change listener if disposed
	 */
	public void dispose() {

		// remove this decorator as a resource change listener
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);

		// remove the model update adapter
		if (this.markerUpdateListener != null) {
			// getModel is called again here, so if the model changed since modelSet the adapter is
			// not removed from the original model.
			this.formPage.getModel().eAdapters().remove(markerUpdateListener);
		}
	}

	protected IMessageManager getMessageManager() {
		return this.formPage.getManagedForm().getMessageManager();
	}

	/**
	 * If the input file for the <code>ModelObjectFormPage</code> is changed,
	 * regenerate form messages for all markers reported to the receiving form
	 * page, so that every page follows the markers that any page's validation
	 * changes. This listener method is called for
	 * <code>IResourceChangeEvent.POST_CHANGE</code> and <code>POST_BUILD</code> events.
	 */
	public void resourceChanged(IResourceChangeEvent event) {
		try {
			// This listener can run off the UI thread. Message updates are
			// posted to the display thread.
			event.getDelta().accept(new IResourceDeltaVisitor() {

				public boolean visit(IResourceDelta delta) {

					IResource resource = delta.getResource();

					// if the delta is a change of the <code>ModelObject</code>
					// file, regenerate form messages for its markers.
					if (resource.equals(formPage.getFile())
							&& delta.getKind() == IResourceDelta.CHANGED) {
						Display.getDefault().asyncExec(new Runnable() {

							public void run() {
								try {
									generateMessagesFromModelObjectMarkers();
								} catch (CoreException e) {
									IStatus status = new Status(
											IStatus.ERROR,
											"org.zenlevik.core.ui",
											"Exception generating messages for markers of model object "
													+ formPage.getModel(), e);
									ZenlevikCoreUIPlugin.getLogger().log(
											status);
								}
							}
						});
						// Stops descending once the file's change is found; it has no children to
						// visit.
						return false;
					}
					return true;
				}
			});
		} catch (CoreException e) {
			IStatus status = new Status(IStatus.ERROR,
					"org.zenlevik.core.ui", "Exception visiting "
							+ event.getDelta(), e);
			ZenlevikCoreUIPlugin.getLogger().log(status);
		}
	}

	/**
	 * Generate form messages for markers that are applicable to the form
	 * page's <code>ModelObject</code>
	 */
	protected void generateMessagesFromModelObjectMarkers()
			throws CoreException {
		// Does nothing until the page has a model and is valid.
		if (this.formPage.getModel() != null && this.formPage.isValid()) {
			// find all validation markers of the file
			IMarker allMarkers[] = this.formPage.getFile()
					.findMarkers(
							"org.zenlevik.core.zenlevikValidationProblem",
							true,
							IResource.DEPTH_ZERO);
			URI modelUri = EcoreUtil.getURI(this.formPage.getModel());
			// Every message is cleared first, so messages that other commands added are replaced
			// by the current marker set.
			getMessageManager().removeAllMessages();
			for (IMarker marker : allMarkers) {
				String location = (String) marker
						.getAttribute(IMarker.LOCATION);
				if (location != null) {
					URI markerUri = URI.createURI(location);
					// Only markers whose location lies inside this page's model are shown.
					if (ModelUtils.contains(modelUri, markerUri)) {
						addMessageForMarker(marker);
					}
				}
			}
		}
	}

	/**
	 * Add a form message for an iMarker.
	 * 
	 * @param marker
	 *            the IMarker to create a form message for
	 * @throws CoreException
	 */
	protected void addMessageForMarker(IMarker marker) throws CoreException {
		this.getMessageManager().addMessage(
				new Long(marker.getId()),
				(String) marker.getAttribute(IMarker.MESSAGE), marker,
				getMessageSeverity(marker));
	}

	protected int getMessageSeverity(IMarker marker) {
		int severity;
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

	public void editingDomainSet(EditingDomain editingDomain) {

	}

	/**
	 * The hyperlink listener is added once. However, each call with live validation adds a new
	 * model adapter and drops the reference to the previous one.
	 */
	public void modelSet(EObject newModel) {

		if (hyperlinkListener == null) {
			hyperlinkListener = new ValidationMessageHyperlinkListener();
			formPage.getManagedForm().getForm().getForm()
					.addMessageHyperlinkListener(hyperlinkListener);
		}

		if (this.liveValidationEnabled && newModel != null) {
			// add a model update adapter
			this.markerUpdateListener = new ValidationModelListener(formPage,
					this);
			newModel.eAdapters().add(markerUpdateListener);
		}

		try {
			IFile file = formPage.getFile();
			if (file != null) {
				// The queued composite takes the page's file and manager here; commands queued
				// earlier run against these.
				this.getPageValidationCommand().setFile(file);
				this.getPageValidationCommand().setMessageManager(
						this.getMessageManager());
				// show messages for the existing markers of the file
				generateMessagesFromModelObjectMarkers();
			}
		} catch (CoreException e) {
			IStatus status = new Status(
					IStatus.ERROR,
					"org.zenlevik.core.ui",
					"Exception generating messages for markers of model object "
							+ this.formPage.getModel(), e);
			ZenlevikCoreUIPlugin.getLogger().log(status);
		}

	}

	protected CompositeValidationCommand getPageValidationCommand() {
		if (this.pageValidationCommand == null) {
			this.pageValidationCommand = CompositeValidationCommand.create();
		}
		return this.pageValidationCommand;
	}

	/**
	 * Suspend validation for this page (e.g. in response to an editing
	 * operation)
	 */
	public void suspendValidation(boolean queueDuringSuspension) {
		synchronized (this.validationLock) {
			this.queueDuringSuspension = queueDuringSuspension;
			this.validating = false;
		}
	}

	/**
	 * Resume validation for this page, and perform validation commands
	 */
	public void resumeValidation() {
		// Queued commands run in insertion order, and then the queue is emptied.
		synchronized (this.validationLock) {
			getPageValidationCommand().execute();
			getPageValidationCommand().clear();
			this.validating = true;
		}
	}

	/**
	 * If validation active, execute the command, otherwise queue
	 * 
	 * @param aCommand
	 */
	public void executeCommand(IValidationCommand aCommand) {
		synchronized (this.validationLock) {
			if (this.validating) {
				aCommand.execute();
			} else if (this.queueDuringSuspension) {
				getPageValidationCommand().add(aCommand);
			}
		}
	}

}
