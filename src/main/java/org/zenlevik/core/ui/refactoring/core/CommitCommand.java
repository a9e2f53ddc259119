package org.zenlevik.core.ui.refactoring.core;

/**
 * Represents a commit command during a refactoring operation
 */
public interface CommitCommand {

	/**
	 * Causes the refactoring command to be performed 
	 */
	void perform();
	
}
