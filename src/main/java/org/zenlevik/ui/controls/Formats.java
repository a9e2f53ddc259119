package org.zenlevik.ui.controls;

/**
 * The display formats offered for each kind of primitive value; date, time and number formats
 * follow java.text patterns.
 */
public final class Formats {

	public static final String[] booleanFormats = { "true/false", "yes/no", "Y/N" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	public static final String[] dateFormats = { "MM/dd/yyyy", "dd/MM/yyyy", "yyyy-MM-dd", "MMM d, yyyy" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	public static final String[] dateTimeFormats = { "MM/dd/yyyy HH:mm:ss", "dd/MM/yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	public static final String[] decimalFormats = { "#,##0.00", "0.00", "#,##0.###", "0.###E0" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	public static final String[] integerFormats = { "#,##0", "0" }; //$NON-NLS-1$ //$NON-NLS-2$
	public static final String[] textFormats = {};
	public static final String[] timeFormats = { "HH:mm:ss", "HH:mm", "hh:mm a" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private Formats() {
	}
}
