/*
 * Stores the chosen builder ids in the initialization model under BUILDER_IDS and describes them
 * for the summary page, one line per builder name.
 */
package org.zenlevik.core.ui.initialization.wizard;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.zenlevik.core.generation.initializer.ProjectInitializationData;

/**
 * 
 * Action to change which Builders to install.
 *
 */
public class AddBuildersAction implements InitializationAction {

	private List<String> builderIds;
	private List<String> builderNames;
	
	public AddBuildersAction(List<String> builderIds, List<String> builderNames) {
		this.builderIds = builderIds;
		this.builderNames = builderNames;
	}
	
	@Override
	public void applyToModel(ProjectInitializationData data) {
		data.setInitializationValue("BUILDER_IDS", this.builderIds); //$NON-NLS-1$
	}

	@Override
	public int displayPriority() {
		return 103;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		// The guard tests builderIds but the loop walks builderNames, so builderNames must be
		// non-null whenever ids are present. Example: names ["A","B"] give "<msg A><br><msg B>"
		// after chomp strips the final "<br>"; null or empty ids give "".
		if ((builderIds != null) && (builderIds.size() > 0)) {
			String builderMessage = Messages.AddBuildersAction_addBuildersSummaryMessage;
			for (String builderName : builderNames) {
				sb.append(StringUtils.replace(builderMessage, "[BUILDER_NAME]", builderName)); //$NON-NLS-1$
				sb.append("<br>"); //$NON-NLS-1$
			}
			return StringUtils.chomp(sb.toString(), "<br>"); //$NON-NLS-1$
		}
		return ""; //$NON-NLS-1$
	}

	@Override
	public String getSummaryTitle() {
		return Messages.AddBuildersAction_addBuildersSummaryHeader;
	}
	
}
