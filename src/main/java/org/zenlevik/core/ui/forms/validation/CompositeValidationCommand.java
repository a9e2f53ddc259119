/*
 * Runs a list of validation commands in insertion order, each with the composite's own file and
 * message manager, so that commands built without that context can be queued and later run
 * together.
 */
package org.zenlevik.core.ui.forms.validation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.forms.IMessageManager;

public class CompositeValidationCommand extends AbstractValidationCommand {

	/**
	 * Every entry must be an AbstractValidationCommand, because doExecute casts each one to inject
	 * the context.
	 */
	private List<IValidationCommand> commands = new ArrayList<IValidationCommand>();

	protected CompositeValidationCommand(IMessageManager messageManager,
			IFile file) {
		super(messageManager, file);
	}

	protected CompositeValidationCommand() {
		super();
	}

	public static CompositeValidationCommand create(
			IMessageManager messageManager, IFile file,
			IValidationCommand... commands) {
		CompositeValidationCommand compositeValidationCommand = new CompositeValidationCommand(
				messageManager, file);
		compositeValidationCommand.commands.addAll(Arrays.asList(commands));
		return compositeValidationCommand;
	}

	public static CompositeValidationCommand create(
			IValidationCommand... commands) {
		CompositeValidationCommand compositeValidationCommand = new CompositeValidationCommand();
		compositeValidationCommand.commands.addAll(Arrays.asList(commands));
		return compositeValidationCommand;
	}

	@Override
	protected void doExecute() {
		// Each child's file and message manager are overwritten with the composite's. Since a
		// child's execute logs its own CoreException, a failing child does not stop the later
		// ones.
		for (IValidationCommand command : commands) {
			((AbstractValidationCommand) command)
					.setMessageManager(getMessageManager());
			((AbstractValidationCommand) command).setFile(getFile());
			command.execute();
		}

	}

	public void add(IValidationCommand command) {
		this.commands.add(command);

	}

	public void clear() {
		this.commands.clear();

	}

}
