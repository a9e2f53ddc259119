package org.zenlevik.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/**
 * Shared colours and fonts of the UI. System colours belong to the display; the bold and italic
 * variants of the system font are created once, on first use, and released by dispose() when the
 * plug-in stops.
 */
public class SWTResourceManager
{
	private static Font boldFont;

	private static Font italicFont;

	/**
	 * @param systemColorId one of the SWT.COLOR_* constants
	 */
	public static Color getColor(int systemColorId)
	{
		return Display.getDefault().getSystemColor(systemColorId);
	}

	public static Font getSystemFont()
	{
		return Display.getDefault().getSystemFont();
	}

	public static Font getSystemFontBold()
	{
		if (boldFont == null || boldFont.isDisposed())
			boldFont = derive(SWT.BOLD);
		return boldFont;
	}

	public static Font getSystemFontItalic()
	{
		if (italicFont == null || italicFont.isDisposed())
			italicFont = derive(SWT.ITALIC);
		return italicFont;
	}

	private static Font derive(int style)
	{
		FontData[] data = getSystemFont().getFontData();
		for (FontData fd : data)
			fd.setStyle(fd.getStyle() | style);
		return new Font(Display.getDefault(), data);
	}

	/**
	 * Releases the fonts created here.
	 */
	public static void dispose()
	{
		if (boldFont != null)
			boldFont.dispose();
		if (italicFont != null)
			italicFont.dispose();
		boldFont = null;
		italicFont = null;
	}
}
