/*
 * Adds one project nature id to the list kept under NATURE_IDS in the initialization model, so
 * several nature actions applied in turn accumulate their ids, and shows the nature's name on the
 * summary page.
 */
package org.zenlevik.core.ui.initialization.wizard;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.zenlevik.core.generation.initializer.ProjectInitializationData;

/**
 * 
 * Controls which Natures to install in a project.
 *
 */
public class AddNatureAction implements InitializationAction {

	private String natureId;
	private String natureName;
	
	public AddNatureAction(String natureId, String natureName) {
		this.natureId = natureId;
		this.natureName = natureName;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void applyToModel(ProjectInitializationData data) {
		
		// Creates the list when the key is absent and writes it back afterwards, so the first
		// action works on an empty model. Ids are not deduplicated: applying the same action twice
		// lists its id twice.
		List<String> ids = (List<String>)data.getInitializationValue("NATURE_IDS"); //$NON-NLS-1$
		if (ids == null) {
			ids = new ArrayList<String>();
		}
		ids.add(this.natureId);
		data.setInitializationValue("NATURE_IDS", ids); //$NON-NLS-1$
	}

	@Override
	public int displayPriority() {
		return 102;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		String builderMessage = Messages.AddNatureAction_springNatureAction;
		sb.append(StringUtils.replace(builderMessage, "[NATURE_NAME]", this.natureName)); //$NON-NLS-1$
		return sb.toString();
	}

	@Override
	public String getSummaryTitle() {
		return Messages.AddNatureAction_naturesTitle;
	}
	
}
