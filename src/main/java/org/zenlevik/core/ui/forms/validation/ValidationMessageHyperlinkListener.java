/*
 * Shows a popup under the mouse pointer when a validation message hyperlink is activated. The
 * popup lists each message with its severity icon, followed by the quick fixes that the IDE marker
 * help registry offers for that message's marker. The hyperlink's href must be an IMessage array
 * whose entries carry an IMarker as data. Selecting a resolution row runs that resolution on its
 * marker, and any selection or loss of focus closes the popup.
 */
package org.zenlevik.core.ui.forms.validation;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.forms.IMessage;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.ide.IDE;

public class ValidationMessageHyperlinkListener extends HyperlinkAdapter
{
	private static FieldDecoration errorDecoration =
		FieldDecorationRegistry.getDefault().getFieldDecoration(
			FieldDecorationRegistry.DEC_ERROR);

	private static FieldDecoration warningDecoration =
		FieldDecorationRegistry.getDefault().getFieldDecoration(
			FieldDecorationRegistry.DEC_WARNING);

	private static FieldDecoration informationDecoration =
		FieldDecorationRegistry.getDefault().getFieldDecoration(
			FieldDecorationRegistry.DEC_INFORMATION);

	private static FieldDecoration quickFixDecoration =
		FieldDecorationRegistry.getDefault().getFieldDecoration(
			FieldDecorationRegistry.DEC_CONTENT_PROPOSAL);

	/**
	 * Set while a popup is open and reset to null by the shell's dispose listener; while it is
	 * non-null, linkActivated does nothing.
	 */
	private Shell markersAndResolutionsShell;

	@Override
	public void linkActivated(HyperlinkEvent event)
	{
		if (markersAndResolutionsShell != null)
			return;

		Control source = (Control) event.getSource();
		Shell parentShell = source.getShell();
		// The shell is stored in the field before the nested event loop starts, so a second
		// activation dispatched by that loop is refused.
		final Shell shell = markersAndResolutionsShell = new Shell(parentShell, SWT.ON_TOP | SWT.RESIZE);
		shell.setFont(JFaceResources.getDefaultFont());
		Point p = parentShell.getDisplay().getCursorLocation();
		// Offsetting by 3 pixels puts the pointer just inside the popup's top-left corner.
		shell.setLocation(p.x - 3, p.y - 3);

		// Clicking outside deactivates and closes the popup, which disposes it and ends the event
		// loop below.
		shell.addListener(SWT.Deactivate, new Listener()
		{
			@Override
            public void handleEvent(Event anEvent)
			{
				if (!shell.isDisposed())
					shell.close();
			}
		});

		Table table = new Table(shell, SWT.H_SCROLL | SWT.V_SCROLL);
		table.setLocation(0, 0);
		table.setHeaderVisible(false);
		table.setLinesVisible(false);

		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 1;
		shell.setLayout(layout);
		GridData data = new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL |
			GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);
		// Sizes the table for ten rows at a golden-ratio width. For an item height of 20, height
		// is 200 and width is (int)(200 × 1.618...) = 323. computeTrim then adds room for borders
		// and scroll bars.
		int height = table.getItemHeight() * 10;
		double aspectRatio = (1 + Math.sqrt(5)) / 2;
		int width = (int)(height * aspectRatio);
		Rectangle trim = table.computeTrim(0, 0, width, height);
		data.heightHint = trim.height;
		data.widthHint = trim.width;
		table.setLayoutData(data);

		table.addSelectionListener(new SelectionListener()
		{
			@Override
            public void widgetSelected(SelectionEvent e)
			{
				markerOrResolutionSelected(e);
				if (!shell.isDisposed())
					shell.close();
			}
			@Override
            public void widgetDefaultSelected(SelectionEvent e)
			{
				markerOrResolutionSelected(e);
				if (!shell.isDisposed())
					shell.close();
			}
		});
		shell.addDisposeListener(new DisposeListener()
		{
			@Override
            public void widgetDisposed(DisposeEvent e)
			{
				markersAndResolutionsShell = null;
			}
		});

		IMessage[] messages = (IMessage[]) event.getHref();
		for (IMessage message : messages)
		{
			// The cast requires each message's data to be an IMarker; the marker is also paired
			// with every resolution row that follows.
			IMarker marker = (IMarker) message.getData();
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(message.getMessage());

			// NONE and unknown types leave the row without an icon.
			switch (message.getMessageType())
			{
			case IMessage.INFORMATION:
				item.setImage(informationDecoration.getImage());
				break;

			case IMessage.WARNING:
				item.setImage(warningDecoration.getImage());
				break;

			case IMessage.ERROR:
				item.setImage(errorDecoration.getImage());
				break;

			case IMessage.NONE:
			default:
				break;
			}
			
			item.setData(marker);

			// Resolution rows follow their message row directly and are indented so they read as
			// its children.
			IMarkerResolution[] markerResolutions = IDE.getMarkerHelpRegistry().getResolutions(marker);
			for (IMarkerResolution markerResolution : markerResolutions)
			{
				TableItem resolutionItem = new TableItem(table, SWT.NONE);
				resolutionItem.setText(markerResolution.getLabel());
				resolutionItem.setImage(quickFixDecoration.getImage());
				resolutionItem.setImageIndent(1);
				resolutionItem.setData(new MarkerAndResolution(marker, markerResolution));
			}
		}

		// Preselecting the first row lets Enter act on it at once; this is skipped when the href
		// array is empty.
		if (table.getItemCount() > 0)
			table.setSelection(0);

		shell.pack();
		shell.open();

		// The nested event loop keeps linkActivated from returning until the popup is disposed.
		while (!shell.isDisposed())
			if (!Display.getDefault().readAndDispatch())
				Display.getDefault().sleep();
	}

	protected class MarkerAndResolution
	{
		IMarker marker;
		IMarkerResolution markerResolution;

		public MarkerAndResolution(IMarker marker, IMarkerResolution markerResolution)
		{
			this.marker = marker;
			this.markerResolution = markerResolution;
		}
	}

	/**
	 * Marker rows carry the bare IMarker and do nothing when chosen. Only rows holding a
	 * MarkerAndResolution run their resolution, against the marker stored with it.
	 */
	protected void markerOrResolutionSelected(SelectionEvent e)
	{
		TableItem item = (TableItem) e.item;
		Object data = item.getData();
		if (data instanceof IMarker)
		{
			// do nothing
		}
		else if (data instanceof MarkerAndResolution)
		{
			MarkerAndResolution markerAndResolution = (MarkerAndResolution) data;
			IMarkerResolution markerResolution = markerAndResolution.markerResolution;
			markerResolution.run(markerAndResolution.marker);
		}
	}
}
