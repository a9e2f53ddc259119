/*
 * Single-method command contract that the validation composite and the form decorator run or
 * queue.
 */
package org.zenlevik.core.ui.forms.validation;

public interface IValidationCommand {

	public void execute();

}
