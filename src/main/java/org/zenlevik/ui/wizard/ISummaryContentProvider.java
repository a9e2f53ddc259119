/*
 * Supplies a wizard's summary text; isHtml says whether it is HTML markup.
 */
package org.zenlevik.ui.wizard;

public interface ISummaryContentProvider {
	public abstract String getSummaryText();
	public abstract boolean isHtml();
}
