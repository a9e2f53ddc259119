/*
 * Multi-page form editor for a named query, adding the overview, inputs/outputs and query text
 * pages in that tab order. getModel narrows the inherited model to NamedQuery, so the editor's
 * model must be a NamedQuery or the cast fails.
 */
package org.zenlevik.designer.ui.namedquery.editor;

import org.zenlevik.core.model.data.NamedQuery;
import org.zenlevik.designer.ui.DesignerObjectEditor;
import org.zenlevik.designer.ui.namedquery.Messages;
import org.zenlevik.ui.ZenlevikUIConstants;

public class NamedQueryFormEditor extends DesignerObjectEditor implements ZenlevikUIConstants
{
	@Override
	public NamedQuery getModel()
	{
		return (NamedQuery)super.getModel();
	}

	@Override
	protected void addPages()
	{
		// These page ids are the href values that OverviewPage sets on its links to the other
		// tabs.
		addPage(new OverviewPage(this, "overviewPage", Messages.NamedQueryFormEditor_overviewTab)); //$NON-NLS-1$
		addPage(new InputsOutputsPage(this, "inputsOutputsPage", Messages.NamedQueryFormEditor_inputsOutputsTab)); //$NON-NLS-1$
		addPage(new QueryTextPage(this, "queryTextPage", Messages.NamedQueryFormEditor_queryTextTab)); //$NON-NLS-1$
	}
}
