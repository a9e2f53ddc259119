/*
 * Shows a summary at the end of a wizard. The summary is rendered as HTML in a Browser or as plain
 * text in a Text widget, chosen by the supportsHtml flag fixed at construction. After
 * createControl builds the widget, the page registers itself for page-change events. Each time it
 * becomes the selected page, it pulls fresh text from its ISummaryContentProvider and pushes that
 * text into the widget. Because the text is fetched when the page is shown rather than when it is
 * created, the provider and its content can change while the user moves through earlier pages.
 */
package org.zenlevik.ui.wizard;

import org.eclipse.jface.dialogs.IPageChangeProvider;
import org.eclipse.jface.dialogs.IPageChangedListener;
import org.eclipse.jface.dialogs.PageChangedEvent;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.zenlevik.ui.Messages;

/**
 * This wizard page is used to provide a wizard Summary.
 * <p>
 * To use this wizard page, simply add it at the end of a wizard and provide
 * an <code>ISummaryContentProvider</code> that will be used to feed content into the
 * SummaryWizardPage.
 */
public class SummaryWizardPage extends WizardPage
        implements IPageChangedListener, BrowserTrayContentProvider {
    /**
     * Default page for the browser tray; setBrowserTrayURL replaces it.
     */
    private String browserTrayURL = Messages.SummaryWizardPage_defaultBrowserTrayURL;

    /**
     * Keeps this page from being added twice as a page-change listener, which would refresh the
     * summary twice on every page switch.
     */
    private boolean registeredForPageChanges = false;

    private ISummaryContentProvider provider;

    private Control summaryTextControl;

    private boolean supportsHtml;

    public SummaryWizardPage() {
        // There is no provider yet, so the summary stays empty until setProvider is called; HTML
        // rendering is on.
        this(null, true);
    }

    public SummaryWizardPage(boolean supportsHtml) {
        this(null, supportsHtml);
    }

    public SummaryWizardPage(ISummaryContentProvider provider, boolean supportsHtml) {
        super(Messages.SummaryWizardPage_pageName);
        setTitle(Messages.SummaryWizardPage_pageTitle);
        setMessage(Messages.SummaryWizardPage_pageMessage);

        this.provider = provider;
        this.supportsHtml = supportsHtml;
    }

    @Override
    public void createControl(Composite parent) {
        Composite mainComposite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        mainComposite.setLayout(layout);

        summaryTextControl = createSummaryTextControl(mainComposite);

        setControl(mainComposite);
        // The page is complete from the start, since it asks for no input.
        setPageComplete(true);

        // Automatic refresh depends on the container reporting page changes; otherwise a caller
        // must call registerForPageChanges or setSummaryText itself.
        if (getContainer() instanceof IPageChangeProvider) {
            registerForPageChanges((IPageChangeProvider) getContainer());
        }
    }

    public void registerForPageChanges(IPageChangeProvider pageChangeProvider) {
        if (!registeredForPageChanges) {
            pageChangeProvider.addPageChangedListener(this);
            registeredForPageChanges = true;
        }
    }

    public boolean supportsHtml() {
        return supportsHtml;
    }

    protected Control getSummaryTextControl() {
        return summaryTextControl;
    }

    protected Control createSummaryTextControl(Composite parent) {
        Control control;

        // A Browser renders markup such as the SUMMARY_NEWLINE break tag, which a Text widget
        // would show literally.
        if (supportsHtml()) {
            control = new Browser(parent, SWT.BORDER | SWT.READ_ONLY | SWT.MULTI);
            control.setLayoutData(new GridData(GridData.FILL_BOTH));
            control.setBackground(getShell().getDisplay().getSystemColor(SWT.COLOR_WHITE));
        } else {
            control = new Text(parent, SWT.BORDER | SWT.MULTI);
        }
        control.setLayoutData(new GridData(GridData.FILL_BOTH));
        return control;
    }

    public void setSummaryText(String summaryText) {
        // A null value becomes an empty string, so either widget is always given a string to
        // display.
        if (summaryText == null) {
            summaryText = "";
        }

        // This dispatches on the widget's actual type, so a control of any other type returned by
        // an overriding createSummaryTextControl leaves the text untouched.
        if (getSummaryTextControl() instanceof Text) {
            ((Text) getSummaryTextControl()).setText(summaryText);
        } else if (getSummaryTextControl() instanceof Browser) {
            ((Browser) getSummaryTextControl()).setText(summaryText);
        }
    }

    protected String getSummaryText() {
        if (provider != null) {
            return provider.getSummaryText();
        }
        // Without a provider, the summary is empty.
        return "";
    }

    @Override
    public void pageChanged(PageChangedEvent event) {
        // Only the event that shows this page triggers a refresh; switches to other pages are
        // ignored.
        if (event.getSelectedPage() == this) {
            setSummaryText(getSummaryText());
        }
    }

    @Override
    public String getBrowserTrayURL() {
        return browserTrayURL;
    }

    public void setBrowserTrayURL(String browserTrayURL) {
        this.browserTrayURL = browserTrayURL;
    }

    /**
     * A new provider takes effect the next time the page is shown, since the text is only fetched
     * in pageChanged.
     */
    public void setProvider(ISummaryContentProvider provider) {
        this.provider = provider;
    }

}
