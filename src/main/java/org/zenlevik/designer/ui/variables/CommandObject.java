/*
 * Wraps an existing variable path as a command object: the constructor copies the source path's
 * root, ordered relationships and leaf (if set) into this instance, and remembers the source's
 * display string. getDisplayString then shows that remembered string with the command object name
 * appended. getVarDisplayString still gives the path text computed by the inherited
 * implementation. getZenlevikType reports the command-object UI type.
 */
package org.zenlevik.designer.ui.variables;

import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.variable.VariablePath;
import org.zenlevik.core.model.variable.impl.VariablePathImpl;
import org.zenlevik.core.ui.CommonZenlevikUITypes;
import org.zenlevik.core.ui.providers.OverriddenVariablePath;

/**
 * <p>Extends 
 * {@link org.zenlevik.core.model.variable.impl.VariablePathImpl} but displays differently: the original display
 * string followed by the command object name (by default "(Command Object)").</p> 
 */
public class CommandObject extends VariablePathImpl implements OverriddenVariablePath {

	/**
	 * Suffix used when the caller passes a null name; it is appended with no space, e.g. "order -
	 * Order" becomes "order - Order(Command Object)".
	 */
	private static final String COMMAND_OBJECT = "(Command Object)";
	
	/**
	 * Source path passed to the constructor; the copied root, relationships and leaf, not this
	 * reference, drive the inherited path behaviour.
	 */
	private VariablePath proxy;
	private String commandObjectName;
	private String originalDisplayString;
	
	/**
	 * <p>Constructor.</p>
	 */
	public CommandObject(VariablePath variablePath, String commandObjectName) {
		this.proxy = variablePath;
		
		
		if (commandObjectName == null) {
			commandObjectName = COMMAND_OBJECT;
		}
		
		this.commandObjectName = commandObjectName;
		// Captured before the copy so that it reflects the source path's own label.
		this.originalDisplayString = variablePath.getDisplayString();

		super.setRoot(variablePath.getRoot());
		// Appends to this instance's empty list, so the relationship order of the source path is
		// kept.
		super.getOrderedRelationships().addAll(variablePath.getOrderedRelationships());
		
		// The leaf is copied only when the source actually set one, so an unset leaf stays unset
		// here.
		if (variablePath.isSetLeaf()) {
			super.setLeaf(variablePath.getLeaf());
		}
	}

	/**
	 * <p>Constructor.</p>
	 */
	public CommandObject(CommandObject variablePath, String commandObjectName) {
		this((VariablePath) variablePath, commandObjectName);
		// Replaces the wrapped object's suffixed label with its unsuffixed original, so
		// re-wrapping a command object does not stack two suffixes.
		this.originalDisplayString = variablePath.getOriginalDisplayString();
	}
	
	/**
	 * @see org.zenlevik.core.model.variable.VariablePath#getDisplayString()
	 */
	public String getDisplayString() {
		return new StringBuilder(String.valueOf(originalDisplayString)).append(commandObjectName).toString();
	}

	/**
	 * @return The original display string from the VariablePath that overrode another VariablePath.
	 */
	public String getOriginalDisplayString() {
		return originalDisplayString;
	}

	/**
	 * @return a string in the form: variable name - property - sub-property - etc
	 */
	public String getVarDisplayString() {
		return super.getDisplayString();
	}

	/**
	 * @see org.zenlevik.core.ui.providers.OverriddenVariablePath#getZenlevikType()
	 */
	public ZenlevikType getZenlevikType() {
		return CommonZenlevikUITypes.COMMANDOBJECT;
	}

}
