package org.zenlevik.ui.dialogs;

import org.eclipse.jface.dialogs.PopupDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * A light popup, closed when it loses focus, that shows the content a CompositeProvider builds,
 * at the place the provider names and with a given width.
 */
public class CompositeHoverPopup extends PopupDialog
{
	/**
	 * Builds the content of a CompositeHoverPopup and says where it opens.
	 */
	public interface CompositeProvider
	{
		Composite createHoverContent(Composite parent);

		/**
		 * @return the display location of the popup's top left corner
		 */
		Point getHoverLocation();
	}

	private final CompositeProvider provider;

	private final int width;

	public CompositeHoverPopup(Shell parent, CompositeProvider provider, int width)
	{
		super(parent, SWT.ON_TOP | SWT.TOOL, true, false, false, false, false, null, null);
		this.provider = provider;
		this.width = width;
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite area = (Composite) super.createDialogArea(parent);
		provider.createHoverContent(area).setLayoutData(new org.eclipse.swt.layout.GridData(SWT.FILL, SWT.FILL, true, true));
		return area;
	}

	@Override
	protected Point getDefaultSize()
	{
		return new Point(width, getShell().computeSize(width, SWT.DEFAULT, true).y);
	}

	@Override
	protected Point getDefaultLocation(Point initialSize)
	{
		return provider.getHoverLocation();
	}
}
