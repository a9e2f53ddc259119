/*
 * Builds the wizard's second page for a new operation, which holds only a URL mapping panel and
 * uses that panel's validation result as the page status. A placeholder operation keeps the name
 * typed on the main page. Whenever the main page's container selection changes, the panel is shown
 * or hidden, depending on whether that container lies under a web controller. createControl must
 * run before any other method here, because containerSelectionChanged, setDefaultMappingURL,
 * getMappedURL, getCreateURLMapping, validatePage and dispose all use the panel it creates.
 */
package org.zenlevik.designer.ui.operation.wizard;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.service.Operation;
import org.zenlevik.core.ui.wizards.NewCoreWizardPage;
import org.zenlevik.core.ui.wizards.URLMappingPanel;
import org.zenlevik.core.ui.wizards.ValidationStatusListener;
import org.zenlevik.designer.ui.operation.Messages;
import org.zenlevik.ui.wizard.BaseWizardPage;

/**
 * Options page for creating a <code>Operation</code> Core object.
 */
class NewOperationOptionsPage extends BaseWizardPage {

	public static final String CHECKBOX_ID = "NewOperationWizard.CreateActionCheckbox"; //$NON-NLS-1$

	public static final String NAME_WIDGET_ID = "NewOperationWizard.ActionNameField"; //$NON-NLS-1$

	private NewOperationWizard wizard;

	private URLMappingPanel urlMapping;

	/**
	 * Kept so containerSelectionChanged can set exclude, which drops the hidden panel out of the
	 * grid instead of leaving an empty gap.
	 */
	private GridData urlCompositeLayoutData;

	/**
	 * Used only to record the current operation name; this page never saves it.
	 */
	private Operation dummyOperation;

	private Composite topLevelContainer;

	/**
	 * @param wizard
	 */
	public NewOperationOptionsPage(NewOperationWizard wizard) {
		super("defaultActionPage"); //$NON-NLS-1$
		setTitle(Messages.NewOperationDefaultActionPage_title);
		setDescription(Messages.NewOperationDefaultActionPage_description);
		this.dummyOperation = (Operation)ZenlevikModelFactory.createInstance(CommonZenlevikTypes.SWOPERATION);
		this.wizard = wizard;
	}

	/**
	 * Always false; no default action is created.
	 */
	public boolean getCreateAction() {
		return false;
	}

	protected void setOperationName(String name) {
		dummyOperation.setName(name);
		// A null status makes validatePage ask the panel to validate again rather than reuse an
		// earlier status.
		validatePage(null);
	}

	/**
	 * Create the content area for this page.
	 */
	@Override
	public void createControl(Composite parent) {
		topLevelContainer = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		topLevelContainer.setLayout(gridLayout);
		setControl(topLevelContainer);
		// Spacer row
		new Label(topLevelContainer, SWT.NONE);
		new Label(topLevelContainer, SWT.NONE);
		// URL mapping row
		urlMapping = new URLMappingPanel(this, CommonZenlevikTypes.SWOPERATION);
		Composite urlMappingComposite = urlMapping.createComposite(topLevelContainer);
		// The panel spans both columns, fills the width and takes no extra height.
		urlCompositeLayoutData = new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1);
		urlMappingComposite.setLayoutData(urlCompositeLayoutData);
		urlMapping.addValidationListener(new ValidationStatusListener() {
			@Override
			public void validationStatusChanged(IStatus status) {
				validatePage(status);
			}
		});
		// The main page is created lazily by the wizard, so this registration works even if the
		// wizard has not asked for it yet.
		wizard.getMainPage().addContainerSelectionListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				containerSelectionChanged();
			}
		});
		// Runs once now so the panel starts out shown or hidden to match the container already
		// selected.
		containerSelectionChanged();
	}

	protected void containerSelectionChanged() {
		boolean inWebLayer = wizard.isWebLayer();
		urlMapping.setVisible(inWebLayer);
		urlCompositeLayoutData.exclude = !inWebLayer;
		// Passing true twice discards cached sizes and lays out all descendants, so the new
		// exclude value takes effect.
		topLevelContainer.layout(true, true);
	}

	/**
	 * Updates the url mapping default.
	 */
	public void setDefaultMappingURL() {
		NewCoreWizardPage fileAndContainerPage = wizard.getMainPage();
		IContainer container = fileAndContainerPage.getSelectedContainer();
		IPath path = fileAndContainerPage.getProjectRelativePath();
		String fileName = fileAndContainerPage.getFileName();
		urlMapping.setDefaultMappingURL(container, path, fileName);
	}

	public String getMappedURL() {
		return urlMapping.getMappingURL();
	}

	public boolean getCreateURLMapping() {
		return urlMapping.getCreateURLMapping();
	}

	/**
	 * Validates the current state of the dialog.
	 */
	protected void validatePage(IStatus status) {
		// A null status means the call did not come from the panel's listener.
		IStatus newStatus = status;
		if (newStatus == null) {
			newStatus = urlMapping.validate();
		}
		setStatus(newStatus);
	}

	/**
	 * Release resources.
	 */
	public void dispose() {
		// The panel is released before the superclass disposes the page's controls.
		urlMapping.dispose();
		super.dispose();
	}
}
