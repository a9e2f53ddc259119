package org.zenlevik.ui.forms;

import org.eclipse.swt.layout.GridData;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Makes a section in a grid layout take the spare vertical space only while it is expanded, so a
 * collapsed section shrinks to its title and its neighbours grow.
 */
public class SectionExpansionGridModifier extends ExpansionAdapter
{
	private final Section section;

	private SectionExpansionGridModifier(Section section)
	{
		this.section = section;
	}

	public static void attachTo(Section section)
	{
		section.addExpansionListener(new SectionExpansionGridModifier(section));
	}

	@Override
	public void expansionStateChanged(ExpansionEvent e)
	{
		if (section.getLayoutData() instanceof GridData)
			((GridData) section.getLayoutData()).grabExcessVerticalSpace = e.getState();
		section.getParent().layout(true);
	}
}
