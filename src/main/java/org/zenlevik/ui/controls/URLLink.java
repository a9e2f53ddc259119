package org.zenlevik.ui.controls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;

/**
 * Link whose anchors (&lt;a href="..."&gt;) open their address in the system browser.
 */
public class URLLink extends Link {

	public URLLink(Composite parent, int style) {
		super(parent, style);
		addListener(SWT.Selection, event -> Program.launch(event.text));
	}

	@Override
	protected void checkSubclass() {
		// Link is subclassed only to add the listener
	}
}
