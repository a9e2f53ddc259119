package org.zenlevik.ui.dialogs;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.PopupDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A light popup, closed when it loses focus, that shows a text at the mouse pointer. The text is
 * fixed, or asked of a message provider each time the popup opens.
 */
public class MessageHoverPopup extends PopupDialog
{
	/** The width used when none is given. */
	public static final int DEFAULT_WIDTH = 300;

	private final String message;

	private final IMessageProvider messageProvider;

	private final int width;

	public MessageHoverPopup(Shell parent, String message, int width)
	{
		this(parent, message, null, width);
	}

	public MessageHoverPopup(Shell parent, IMessageProvider messageProvider)
	{
		this(parent, null, messageProvider, DEFAULT_WIDTH);
	}

	private MessageHoverPopup(Shell parent, String message, IMessageProvider messageProvider, int width)
	{
		super(parent, SWT.ON_TOP | SWT.TOOL, true, false, false, false, false, null, null);
		this.message = message;
		this.messageProvider = messageProvider;
		this.width = width;
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite area = (Composite) super.createDialogArea(parent);
		Label label = new Label(area, SWT.WRAP);
		String text = messageProvider != null ? messageProvider.getMessage() : message;
		label.setText(text == null ? "" : text); //$NON-NLS-1$
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.widthHint = width;
		label.setLayoutData(data);
		return area;
	}

	@Override
	protected Point getDefaultLocation(Point initialSize)
	{
		return getShell().getDisplay().getCursorLocation();
	}
}
