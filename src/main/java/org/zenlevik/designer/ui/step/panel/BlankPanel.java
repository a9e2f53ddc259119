/*
 * Supplies an empty panel: create() returns the lazily made base composite with no layout or
 * controls.
 */
package org.zenlevik.designer.ui.step.panel;

import org.eclipse.swt.widgets.Composite;

public class BlankPanel extends AbstractPanel
{
	public BlankPanel(final Composite parent)
	{
		super(parent);
	}

	@Override
	public Composite create()
	{
		// Get the composite
		final Composite panel = super.getComposite();

		// Return the panel
		return panel;
	}
}
