package org.zenlevik.core.ui.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.zenlevik.core.model.Container;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.persistence.PersistenceManager;
import org.zenlevik.ui.emf.EnhancedChangeCommand;

/**
 * CoreEditingDetail is a wrapper class
 * providing the possibility to manipulate/modify a core without
 * necessity of a core editor, using the EMF commands
 */
public class CoreEditingDetail {

	/**
	 * Pending commands, executed on save
	 */
	private final List<EnhancedChangeCommand> commands;
	
	/**
	 * Core reference
	 */
	private final IReference reference;
	
	/**
	 * Set only by executed commands with changes or by setChanged, and reset after every save.
	 */
	private boolean changed = false;
	
	/**
	 * The core that's edited. If null the core will be loaded by the
	 * #reference
	 */
	private Core core = null;
	
	
	public CoreEditingDetail(IReference reference) {
		this.reference = reference;
		commands = new ArrayList<EnhancedChangeCommand>();
	}

	protected IReference getReference() {
		return reference;
	}

	/**
	 * Get the core managed by this instance.
	 * 
	 *  If the core is NULL in the memory, than it is loaded with the
	 *  core reference provided in the constructor
	 * 
	 * @return The core managed by this instance
	 */
	public Core getCore() throws CoreException {
		// Loads lazily once; a failed load returns null, so the next call tries again.
		if (core == null) {
			core = loadCore();
		}
		return core;
	}

	/**
	 * Check if the core is opened in a core editor
	 * 
	 * @return boolean flag - true if the core is opened in a core editor; false - otherwise
	 */
	public boolean isCoreEditorOpen() {
		return false;
	}

	/**
	 * Sets the core that is edited
	 * @param core
	 */
	public void setCore(Core core) {
		this.core = core;
	}

	/**
	 * Load the core based on a reference of the core
	 *  
	 * @return Loaded core
	 */
	protected Core loadCore() throws CoreException {
		Core c = null;
		try {
			c = (Core) PersistenceManager.getProvider().load(reference);
			if (c != null){
				// Read for its effect of loading the extensions along with the core; the result is
				// unused.
				c.getExtensions();
			}
		} catch (Exception e){
			throw new CoreException(new Status(IStatus.ERROR, "org.zenlevik.core.ui", Messages.CoreManipulator_ERROR_LOADING_RESOURCE, e));
		}
		return c;
	}
	
	/**
	 * Add a command that will be execute on this core instance
	 * 
	 * @param command
	 */
	public void addCommand(EnhancedChangeCommand command) {
		commands.add(command);
	}

	/**
	 * Get collected commands for this core
	 */
	protected List<EnhancedChangeCommand> getCommands() {
		return commands;
	}
	
	/**
	 * Execute the command
	 * 
	 * @param command the command to execute
	 */
	public void executeCommand(EnhancedChangeCommand command) {
		//execute (and stack) command
		command.execute();
	    if (command.hasChanges()) {
	        changed = true;
	    }
	}
	
	private void executeCommands() {
		// Returns early when there are no pending commands.
		if (commands == null || commands.size() <= 0) {
			return;
		}
		for (EnhancedChangeCommand command : commands) {
			executeCommand(command);			
		}
		// Pending commands are cleared after running so a later save does not repeat them.
		commands.clear();
	}

	/**
	 * Create the core under the given parent
	 * 
	 * @param core
	 * @param parent
	 */
	public void create(Core core, Container parent) throws PersistenceException {
		// The created core becomes the edited core.
		this.core = core.create(parent);
	}

	/**
	 * Execute the commands that are pending and save the associated core
	 * 
	 * @param forceSave If {@code true} the core will be saved even if this 
	 *        CoreEditingDetail didn't identify any changes
	 */
	public void save(boolean forceSave) throws CoreException {
		//Execute command and perform a save only if there is
		//some modifications on the core
		executeCommands();
		
		//Save only if forced or if some modifications has been identified
		if (isChanged() || (forceSave && core != null)) {
			getCore().save();
		}
		// The flag is reset even when nothing was saved.
		changed = false;
	}
	
	/**
	 * Is this core changed
	 */
	public boolean isChanged() {
		return changed;
	}

	/**
	 * Set this core as changed/unchanged
	 * @param changed
	 */
	public void setChanged(boolean changed) {
		this.changed = changed;
	}

}
