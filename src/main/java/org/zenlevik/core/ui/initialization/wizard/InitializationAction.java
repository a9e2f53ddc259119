package org.zenlevik.core.ui.initialization.wizard;

import org.zenlevik.core.generation.initializer.ProjectInitializationData;
import org.zenlevik.ui.wizard.WizardAction;

/**
 * 
 * An InitializationAction is a simple operation to perform on a {@link ProjectInitializationData} model
 *
 */
public interface InitializationAction extends WizardAction {

	/**
	 * Records a choice in the model; changes are applied to the project afterwards from that
	 * model.
	 */
	public void applyToModel(ProjectInitializationData data);
}
