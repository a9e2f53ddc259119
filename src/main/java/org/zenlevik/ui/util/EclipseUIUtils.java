package org.zenlevik.ui.util;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Helpers on the workbench (active window, page and shell, the UI thread) and on trees of SWT
 * controls (adapting, clearing, enabling, showing, finding the focus).
 */
public class EclipseUIUtils
{
	/** Room beside a column header's text for the margins and the sort indicator. */
	private static final int COLUMN_HEADER_MARGIN = 20;

	public static IWorkbenchWindow getActiveWorkbenchWindow()
	{
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	}

	public static IWorkbenchPage getActiveWorkbenchPage()
	{
		IWorkbenchWindow window = getActiveWorkbenchWindow();
		return window == null ? null : window.getActivePage();
	}

	public static Shell getActiveWorkbenchShell()
	{
		IWorkbenchWindow window = getActiveWorkbenchWindow();
		return window == null ? Display.getDefault().getActiveShell() : window.getShell();
	}

	/**
	 * Runs the runnable on the UI thread: at once when called there, else waiting for it.
	 */
	public static void runOnUIThread(Runnable runnable)
	{
		Display display = Display.getDefault();
		if (Display.getCurrent() == display)
			runnable.run();
		else
			display.syncExec(runnable);
	}

	/**
	 * Gives every descendant of the composite the look of the form toolkit.
	 */
	public static void adaptAllChildren(Composite composite, FormToolkit toolkit)
	{
		for (Control child : composite.getChildren())
		{
			toolkit.adapt(child, true, true);
			if (child instanceof Composite)
				adaptAllChildren((Composite) child, toolkit);
		}
	}

	/**
	 * Empties the text fields and unchecks the buttons among the descendants of the composite, which
	 * stay in place to show the next model.
	 */
	public static void clearAllChildren(Composite composite)
	{
		for (Control child : composite.getChildren())
		{
			if (child instanceof Text)
				((Text) child).setText(""); //$NON-NLS-1$
			else if (child instanceof Button)
				((Button) child).setSelection(false);
			else if (child instanceof Composite)
				clearAllChildren((Composite) child);
		}
	}

	public static void setAllEnabled(Composite composite, boolean enabled)
	{
		setAllEnabled(composite, enabled, new Control[0]);
	}

	/**
	 * Enables or disables the composite's descendants, except the excluded controls and theirs.
	 */
	public static void setAllEnabled(Composite composite, boolean enabled, Control[] excluded)
	{
		List<Control> skip = Arrays.asList(excluded);
		for (Control child : composite.getChildren())
		{
			if (skip.contains(child))
				continue;
			child.setEnabled(enabled);
			if (child instanceof Composite)
				setAllEnabled((Composite) child, enabled, excluded);
		}
	}

	/**
	 * Shows or hides the composite's descendants, except the excluded controls and theirs.
	 */
	public static void setAllVisible(Composite composite, boolean visible, Control[] excluded)
	{
		List<Control> skip = Arrays.asList(excluded);
		for (Control child : composite.getChildren())
		{
			if (skip.contains(child))
				continue;
			child.setVisible(visible);
			if (child instanceof Composite)
				setAllVisible((Composite) child, visible, excluded);
		}
	}

	/**
	 * @return the descendant of the composite that has the keyboard focus, or null
	 */
	public static Control getFocusedChild(Composite composite)
	{
		Control focus = composite.getDisplay().getFocusControl();
		for (Control c = focus; c != null; c = c.getParent())
		{
			if (c == composite)
				return focus;
		}
		return null;
	}

	/**
	 * Shows the control's text in the bold variant of its font, released with the control.
	 */
	public static void makeBold(Control control)
	{
		FontData[] data = control.getFont().getFontData();
		for (FontData fd : data)
			fd.setStyle(fd.getStyle() | SWT.BOLD);
		final Font bold = new Font(control.getDisplay(), data);
		control.setFont(bold);
		control.addDisposeListener(e -> bold.dispose());
	}

	/**
	 * @return the width a table column needs to show the header text
	 */
	public static int computeMinimumColumnWidth(GC gc, String headerText)
	{
		return gc.textExtent(headerText).x + COLUMN_HEADER_MARGIN;
	}
}
