package org.zenlevik.core.ui.initialization.wizard;

import org.zenlevik.core.generation.initializer.ProjectInitializationData;

/**
 * 
 * Records whether the Spring DSL node is shown or hidden.
 *
 */
public class AddSpringDSLSupportAction implements InitializationAction {

	private Boolean showNode;
	
	public AddSpringDSLSupportAction(Boolean showNode) {
		this.showNode = showNode;
	}
	
	@Override
	public void applyToModel(ProjectInitializationData data) {
		// The Boolean may be stored as null; toString would then fail when unboxing it.
		data.setInitializationValue("SHOW_DSL",showNode); //$NON-NLS-1$
	}

	@Override
	public int displayPriority() {
		return 100;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer(Messages.AddSpringDSLSupportAction_springDSLAction);
		buf.append("<br>"); //$NON-NLS-1$
		// Unboxing: a null showNode throws NullPointerException here.
		if(showNode) {
			//action is to show spring node
			buf.append(Messages.ShowDSLAction_showDSLMessage);
		}
		else {
			//action is to hide spring node
			buf.append(Messages.ShowDSLAction_hideDSLMessage);
		}
		return buf.toString();
	}

	@Override
	public String getSummaryTitle() {
		return Messages.InitializationSummaryPage_springDSLSummaryHeader;
	}

}
