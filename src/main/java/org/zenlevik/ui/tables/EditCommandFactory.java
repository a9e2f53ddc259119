package org.zenlevik.ui.tables;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;

/**
 * Builds the command that an {@link EMFEditingSupport} executes to store an edited value.
 * Subclasses chain further commands onto the plain set command. A shared instance is bound to
 * the editing support that uses it just before each command is built.
 */
public class EditCommandFactory {

	private EMFEditingSupport editingSupport;

	public EditCommandFactory() {
	}

	public EditCommandFactory(EMFEditingSupport editingSupport) {
		this.editingSupport = editingSupport;
	}

	public void setEditingSupport(EMFEditingSupport editingSupport) {
		this.editingSupport = editingSupport;
	}

	public EditingDomain getEditingDomain() {
		return editingSupport.getEditingDomain();
	}

	/**
	 * Returns a set command storing the value into the editing support's feature of the row.
	 */
	public Command createSetCommand(Object element, Object newValue) {
		return SetCommand.create(getEditingDomain(), element, editingSupport.getFeature(), newValue);
	}
}
