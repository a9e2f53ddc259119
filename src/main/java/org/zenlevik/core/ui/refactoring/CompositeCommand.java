/*
 * An ordered list of commands of one kind that runs them in insertion order as a single command.
 */
package org.zenlevik.core.ui.refactoring;

import java.util.ArrayList;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;

public class CompositeCommand<T extends Command> extends ArrayList<T> implements Command{
	private boolean performed = false;
	private CoreParticipant participant;
	private final Class<T> commandClass;

	
	public CompositeCommand(Class<T> commandClass, CoreParticipant participant) {
		this.commandClass = commandClass;
		this.participant = participant;
	}
	public void perform() throws CoreException {
		// Performing twice fails the assertion. If a command throws, the flag stays false, and the
		// commands that ran before it are not undone.
		Assert.isTrue(!performed, "Logic error: Cannot perform commands of type <" + commandClass.getName() + "> more than one");
		for (T command : this) {
			command.perform();
		}
		performed = true;
	}
}
