/*
 * Builds an HTML summary of the actions that an IWizardActionProvider reports, grouped into
 * sections by action class. The actions are copied into a list and sorted by display priority,
 * then by their toString text. The sorted list is walked in order. Each time the class changes, a
 * bold section title is emitted, preceded by enough breaks to leave a blank line after the
 * previous section. A CoreException from the provider is logged, and the body is still closed with
 * whatever was built up to that point.
 */
package org.zenlevik.ui.wizard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.CoreException;
import org.zenlevik.ui.Messages;
import org.zenlevik.ui.ZenlevikUIPlugin;

public class ActionContentProvider implements ISummaryContentProvider {
	protected IWizardActionProvider actionProvider;
	
	
	public ActionContentProvider(IWizardActionProvider actionProvider) {
		this.actionProvider = actionProvider;
	}

	public String getSummaryText() {
		StringBuffer content = new StringBuffer("<html><body style='margin:5; font-family:sans-serif; font-size:9pt'>");
		
		try {
			Set<WizardAction> actions = actionProvider.getWizardActions();
			List<WizardAction> actionList = new ArrayList<WizardAction>(actions);
			
			Collections.sort(actionList, new ActionComparator());
			Class<? extends WizardAction> lastClass = null;
			WizardAction lastAction = null;
			
			for (WizardAction action : actionList) {
				if (action.getClass() != lastClass) {
					// Skipped before the first action because lastAction is null. After a line
					// ending in one "<br>", a single extra "<br>" is added; if the buffer already
					// ends in "<br><br>", nothing is added.
					while (lastAction != null && !content.toString().endsWith("<br><br>")) {
						content.append("<br>");
					}
					
					content.append(getSectionTitle(action));
				}
				
				String s = action.toString();
				
				// Actions whose text is empty add no line, so they produce no stray break.
				if (s.length() > 0 && !StringUtils.isEmpty(s))
					content.append(s).append("<br>");
				
				lastClass = action.getClass();
				lastAction = action;
			}
		}
		catch (CoreException exc) {
			ZenlevikUIPlugin.getDefault().logError(Messages.ActionContentProvider_errorConstructingSummary, exc);
		}
		
		content.append("</body></html>"); //$NON-NLS-1$
		return content.toString();
	}
	
	public boolean isHtml() {
		return true;
	}
	
	private String getSectionTitle(WizardAction action) {
		// Quiet actions get an empty title, so their lines follow the blank separator directly
		// without a heading.
		if (action instanceof IQuietAction) {
			return "";
		}
		
		return new StringBuilder("<b>").append(action.getSummaryTitle()).append("</b><br>").toString();
	}
	
	
	class ActionComparator implements Comparator<Object> {
		public int compare(Object o1, Object o2) {
			return compareActions((WizardAction)o1, (WizardAction)o2);
		}
		
		/**
		 * Lower displayPriority sorts first; for example, priorities 1 and 3 give 1 - 3 = -2, so
		 * the priority-1 action comes first. Equal priorities fall back to toString order, which
		 * keeps actions of one class together only when they share a priority.
		 */
		public int compareActions(WizardAction action1, WizardAction action2) {
			if (action1.displayPriority() == action2.displayPriority()) {
				return action1.toString().compareTo(action2.toString());
			}
			else {
				return action1.displayPriority() - action2.displayPriority();
			}
		}
	}
}
