/*
 * Deletes the validation markers located at a given URI string, together with their form messages,
 * and with includeContents also those under it. It needs only the URI string, not the model
 * object.
 */
package org.zenlevik.core.ui.forms.validation;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.forms.IMessageManager;

public class RemoveMarkersCommand extends AbstractValidationCommand {

	private String uri;
	private boolean includeContents;

	protected RemoveMarkersCommand(IMessageManager messageManager, IFile file) {
		super(messageManager, file);
	}

	protected RemoveMarkersCommand() {
		super();
	}

	public static RemoveMarkersCommand create(IMessageManager messageManager,
			IFile file, String uri, boolean includeContents) {
		RemoveMarkersCommand command = new RemoveMarkersCommand(messageManager,
				file);
		command.uri = uri;
		command.includeContents = includeContents;
		return command;
	}

	/**
	 * Context-free form for use inside a composite, which supplies the file and message manager
	 * before running.
	 */
	public static RemoveMarkersCommand create(String uri, boolean includeContents) {
		RemoveMarkersCommand command = new RemoveMarkersCommand();
		command.uri = uri;
		command.includeContents = includeContents;
		return command;
	}

	@Override
	public void doExecute() throws CoreException {
		removeMarkersAndMessagesForURI(uri, includeContents);
	}

}
