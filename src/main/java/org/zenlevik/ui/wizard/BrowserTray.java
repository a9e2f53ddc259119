/*
 * DialogTray that hosts an SWT Browser in a white composite to show a URL or an HTML string beside
 * a dialog. createContents reads os.name to set the platform flags, then uses them to pick
 * negative layout margins and the browser's width hint. It then wires window listeners so that
 * pages which open new windows get a browser hosted in its own Shell. setURL, setText and
 * setBackground use the widgets created there, so they require createContents to have run first.
 */
package org.zenlevik.ui.wizard;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.DialogTray;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.CloseWindowListener;
import org.eclipse.swt.browser.OpenWindowListener;
import org.eclipse.swt.browser.VisibilityWindowListener;
import org.eclipse.swt.browser.WindowEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class BrowserTray extends DialogTray {
	private Browser browser;
	private Composite composite;
	/**
	 * All three start false; createContents sets exactly one of them.
	 */
	private boolean isMac, isWindows, isOther;


	@Override
	protected Control createContents(Composite parent) {
		composite = new Composite(parent, SWT.NONE); 
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalIndent = 0;
		composite.setLayoutData(gridData);
		composite.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		GridLayout gridLayout = new GridLayout(1, false);
		
		// "windows" anywhere in the lower-cased name selects Windows, a "mac os" prefix selects
		// Mac, and any other value selects the third branch.
		String operatingSystem = System.getProperty("os.name").toLowerCase();
		if (operatingSystem != null && operatingSystem.indexOf("windows") != -1) {
			isWindows = true;
		}
		else if (operatingSystem != null && operatingSystem.startsWith("mac os")) {
			isMac = true;
		}
		else {
			isOther = true;
		}

		if (isWindows()) {
			gridLayout.horizontalSpacing = 0;
			// Negative margins pull the browser out to the tray's edges. Windows uses a larger
			// right margin, -25, against -5 elsewhere.
			gridLayout.marginLeft = -5;
			gridLayout.marginTop = -5;
			gridLayout.marginRight = -25;
			gridLayout.marginBottom = -5;
		}
		else if (isMac() || isOther()) {
			gridLayout.horizontalSpacing = 0;
			gridLayout.marginLeft = -5;
			gridLayout.marginTop = -5;
			gridLayout.marginRight = -5;
			gridLayout.marginBottom = -5;
		}
		composite.setLayout(gridLayout);
		
		browser = new Browser(composite, SWT.RESIZE);
		gridData = new GridData(GridData.FILL_BOTH);
		
		if (isWindows()) {
			// Preferred width is 217 pixels on Windows and 240 on other platforms. Height comes
			// from FILL_BOTH grabbing, not from the zero height hint.
			gridData.widthHint = 217;
		}
		else if (isMac() || isOther()) {
			gridData.widthHint = 240;
		}
		gridData.heightHint = 0;
		gridData.horizontalIndent = 0;
		browser.setLayoutData(gridData);
		
		initialize(browser.getDisplay(), browser);
		return composite;
	}

	/**
	 * Called again for every popup browser, so popups can themselves open further windows.
	 */
	private void initialize(Display display, Browser b) {
		b.addOpenWindowListener(new OpenWindowListener() {
			public void open(WindowEvent event) {
				// Returns without supplying a browser unless the event requires one.
				if (!event.required) return;
				/* Use a Shell as a hosting window for the browser */
				Shell shell = new Shell(b.getDisplay());
				shell.setText(Platform.getProduct() != null ? Platform.getProduct().getName() : "");
				shell.setLayout(new FillLayout());
				Browser b2 = new Browser(shell, SWT.NONE);
				initialize(display, b2);
				// Handing b2 to the event makes the new shell's browser receive the new window's
				// content.
				event.browser = b2;			}
		});
		b.addVisibilityWindowListener(new VisibilityWindowListener() {
			public void hide(WindowEvent event) {
				Browser browser = (Browser)event.widget;
				Shell shell = browser.getShell();
				shell.setVisible(false);
			}
			public void show(WindowEvent event) {
				Browser browser = (Browser)event.widget;
				Shell shell = browser.getShell();
				// computeSize turns the requested client size into an outer shell size before the
				// shell is opened.
				if (event.location != null) shell.setLocation(event.location);
				if (event.size != null) {
					Point size = event.size;
					shell.setSize(shell.computeSize(size.x, size.y));
				}
				shell.open();
			}
		});
		b.addCloseWindowListener(new CloseWindowListener() {
			public void close(WindowEvent event) {
				Browser browser = (Browser)event.widget;
				// For the tray's own browser, getShell is the dialog's shell, so a page-initiated
				// close or hide acts on the dialog itself.
				Shell shell = browser.getShell();
				shell.close();
			}
		});
	}
	
	private boolean isMac() {
	    return this.isMac;
	}
	
	private boolean isWindows() {
	    return this.isWindows;
	}
	
	private boolean isOther() {
	    return this.isOther;
	}

	public void setURL(String url) {
		browser.setUrl(url);
	}
	
	public void setText(String html) {
		browser.setText(html);
	}
	
	public void setBackground(Color color) {
		composite.setBackground(color);
	}
}
