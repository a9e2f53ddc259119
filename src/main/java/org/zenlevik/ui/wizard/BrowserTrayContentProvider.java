/*
 * Lets a wizard page name the URL or page that the browser tray shows for it.
 */
package org.zenlevik.ui.wizard;

public interface BrowserTrayContentProvider {
	
	public abstract String getBrowserTrayURL();
}
