/*
 * Wizard page that asks for a database connection profile through a ConnectionSelectionComposite
 * placed between optional header and footer labels. The page is complete only while the composite
 * reports a selected profile. This is checked at the end of createControl and on every selection
 * event the page receives as the composite's listener. Header and footer text can be set before or
 * after the controls exist: before, it is stored and applied in createControl; after, the label is
 * changed directly and hidden when blank.
 */
package org.zenlevik.ui.wizard;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.zenlevik.core.persistence.tools.IConnectionProfileAdapter;
import org.zenlevik.ui.controls.ConnectionSelectionComposite;

public class ConnectionSelectionWizardPage extends WizardPage
		implements SelectionListener, BrowserTrayContentProvider {
    private ConnectionSelectionComposite connectionSelectionComposite;
    /**
     * Read only in createControl; setters called after creation write the labels, not these
     * fields.
     */
    private String headerText, footerText;
    private Label header;
    private Label footer;
	/**
	 * A page name without "/", so BrowserTrayWizardDialog expands it into a query URL.
	 */
	private String browserTrayURL = "scaffolding3SelectDbConnection.html";

	
    public ConnectionSelectionWizardPage() {
    	this("Select DB Connection", "Select the database connection for accessing DB schema");
    }

    public ConnectionSelectionWizardPage(String title, String message) {
    	// The title doubles as the page name.
    	super(title);
    	
    	setTitle(title);
    	setMessage(message);
    	setPageComplete(false);
    }

	public void createControl(Composite parent) {
		Composite mainComposite = new Composite(parent, SWT.NONE);
		mainComposite.setLayout(new GridLayout(1, false));

		header = new Label(mainComposite, SWT.WRAP);
		header.setText(headerText == null ? "" : headerText);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		// A 300-pixel width hint makes the wrapping label wrap at that width instead of widening
		// the dialog.
		gridData.widthHint = 300;
		header.setLayoutData(gridData);
		
		connectionSelectionComposite = new ConnectionSelectionComposite(mainComposite, SWT.NONE);
		connectionSelectionComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		connectionSelectionComposite.addSelectionListener(this);

		footer = new Label(mainComposite, SWT.WRAP);
		footer.setText(footerText == null ? "" : footerText);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.widthHint = 300;
		gridData.verticalIndent = 10;
		footer.setLayoutData(gridData);

		setControl(mainComposite);
		
		// A null or whitespace-only text hides its label entirely.
		setLabelVisibility(header, !StringUtils.isBlank(headerText));
		setLabelVisibility(footer, !StringUtils.isBlank(footerText));
		
		setPageComplete(connectionSelectionComposite.getSelectedConnectionProfile() != null);
	}
	
	/**
	 * exclude takes the label out of GridLayout, so a hidden label leaves no gap. Requires
	 * GridData layout data, which createControl sets.
	 */
	protected void setLabelVisibility(Label label, boolean isVisible) {
		GridData gridData = (GridData)label.getLayoutData();
		gridData.exclude = !isVisible;
		label.setVisible(isVisible);
		label.getParent().layout(false);
	}

    public void setHeaderText(String text) {
    	// A null label means createControl has not run yet, so the text is kept until then.
    	if (header == null) {
    		headerText = text;
    	}
    	else {
    		header.setText(text);
    		setLabelVisibility(header, !StringUtils.isBlank(text));
    	}
    }

    public void setFooterText(String text) {
    	if (footer == null) {
    		footerText = text;
    	}
    	else {
    		footer.setText(text);
    		setLabelVisibility(footer, !StringUtils.isBlank(text));
    	}
    }

	public ConnectionSelectionComposite getConnectionSelectionComposite() {
		return this.connectionSelectionComposite;
	}

	public void widgetDefaultSelected(SelectionEvent e) {
		handleConnectionSelection(e);
	}

	public void widgetSelected(SelectionEvent e) {
		handleConnectionSelection(e);
	}

	/**
	 * Default and normal selection both end here, so double-click and single-click give the same
	 * completion result.
	 */
	public void handleConnectionSelection(SelectionEvent e) {
		setPageComplete(this.connectionSelectionComposite.getSelectedConnectionProfile() != null);
	}

	/**
	 * Both getters delegate to the composite and need createControl to have run.
	 */
	public IConnectionProfileAdapter getSelectedConnectionProfile() {
		return this.connectionSelectionComposite.getSelectedConnectionProfile();
	}
	
	public String getSelectedConnectionProfileName() {
		return this.connectionSelectionComposite.getSelectedConnectionProfileName();
	}
	
	@Override
	public String getBrowserTrayURL() {
		return browserTrayURL;
	}
	
	public void setBrowserTrayURL(String value) {
		this.browserTrayURL = value;
	}
}
