/*
 * Builds a two-column wizard panel with a checkbox that decides whether a URL mapping is created
 * for a resource of a given ZenlevikType, plus a text field for the URL. Changes to the checkbox or
 * to the field call validate, which runs MappedURLValidator only while the box is checked and
 * sends the resulting status to every registered ValidationStatusListener. createComposite must
 * run before any other method that touches the widgets, and it also makes the panel the page's
 * top-level control.
 */
package org.zenlevik.core.ui.wizards;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.util.ModelMessages;
import org.zenlevik.core.validation.MappedURLValidator;
import org.zenlevik.designer.ui.webcontroller.springmvc.SpringMVCUtils;
import org.zenlevik.ui.WidgetIdentifier;
import org.zenlevik.ui.util.EclipseUIUtils;
import org.zenlevik.ui.wizard.BaseWizardPage;

public class URLMappingPanel {
	/**
	 * Widget IDs used to find the checkbox and the URL field.
	 */
	public static final String CHECKBOX_ID = "NewActionWizard.CreateURLMappingCheckbox"; //$NON-NLS-1$
	public static final String ACTION_MAPPING_FIELD_WIDGET_ID = "NewActionWizard.URLMappingField";

	private Button createURLMappingCheckbox;
	private Text urlMappingField;
	private BaseWizardPage wizardPage;
	private ZenlevikType coreType;
	/**
	 * A HashSet, so a listener added twice is notified only once, and the order of notification is
	 * not defined.
	 */
	private Set<ValidationStatusListener> validationListeners;
	private Composite composite;
	
	public URLMappingPanel(BaseWizardPage wizardPage, ZenlevikType coreType) {
		this.wizardPage = wizardPage;
		this.coreType = coreType;
		this.validationListeners = new HashSet<ValidationStatusListener>();
	}
	
	public Composite createComposite(Composite parent) {
		// Kept so that setVisible and setEnabled can apply to every child control.
		composite = new Composite(parent, SWT.NONE);

		// Create the Layout for the composite
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		composite.setLayout(gridLayout);
		
		// Set our composite to be the top level control for this page
		wizardPage.setControl(composite);
		
		// Create a header
		Label header = new Label(composite, SWT.NONE);
		header.setText(Messages.URLMappingPanel_headerLabel);
		EclipseUIUtils.makeBold(header);
		
		// Create a checkbox to allow the user to create a URL mapping
		createURLMappingCheckbox = new Button(composite, SWT.CHECK);
		createURLMappingCheckbox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				createOptionChanged();
			}
		});
		// The checkbox spans both columns, so the URL label and field sit together on the next
		// row.
		createURLMappingCheckbox.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER,false,false,2,1));
		createURLMappingCheckbox.setText(NLS.bind(Messages.CreateURLMappingComposite_0, ModelMessages.getString(coreType)));
		// Checked by default; the createOptionChanged call at the end of this method enables the
		// field and sends a first status to any listener already registered.
		createURLMappingCheckbox.setSelection(true);
		WidgetIdentifier.setID(createURLMappingCheckbox, CHECKBOX_ID);
		
		// Add the label and text field for the URL
		Label urlLabel = new Label(composite, SWT.NONE);
		urlLabel.setText(Messages.CreateURLMappingComposite_1);

		urlMappingField = new Text(composite, SWT.BORDER);
		GridData gd = new GridData(SWT.FILL,SWT.CENTER,true,false);
		urlMappingField.setLayoutData(gd);
		WidgetIdentifier.setID(urlMappingField, ACTION_MAPPING_FIELD_WIDGET_ID);
		urlMappingField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				validate();
			}
		});
		// Make sure all controls are in a proper initial state
		createOptionChanged();

		return composite;
	}
	
	public void addValidationListener(ValidationStatusListener aListener) {
		validationListeners.add(aListener);
	}
	
	public void removeValidationListener(ValidationStatusListener aListener) {
		validationListeners.remove(aListener);
	}
	
	/**
	 * Returns OK_STATUS whenever the box is unchecked, even if the URL text is invalid; listeners
	 * get the same status that is returned.
	 */
	public IStatus validate() {
		IStatus status = Status.OK_STATUS;
		String url = urlMappingField.getText();
		if (createURLMappingCheckbox.getSelection()) {
			status = MappedURLValidator.validateURL(url);
		}
		
		for (ValidationStatusListener aListener : validationListeners) {
			aListener.validationStatusChanged(status);
		}
		return status;
	}

	/**
	 * Enables the field before validate runs, so the status always matches the current checkbox
	 * state.
	 */
	public void createOptionChanged() {
		// Enable/disable other controls based on current state
		urlMappingField.setEnabled(createURLMappingCheckbox.getSelection());
		
		// Check the status of the controls
		validate();
	}
	
	/**
	 * A null container leaves the field unchanged; setText also fires the modify listener, so
	 * listeners get the status from that call as well as from the explicit validate.
	 */
	public void setDefaultMappingURL(IContainer container, IPath path, String fileName) {
		if(container != null) {
			String url = SpringMVCUtils.buildDefaultMappingURL(container, path, fileName, coreType);
			urlMappingField.setText(url);
			validate();
		}
	}
	
	/**
	 * Returns null when the box is unchecked, even if the field holds text.
	 */
	public String getMappingURL() {
		String url = null;
		if(createURLMappingCheckbox.getSelection()) {
			url = urlMappingField.getText();
		}
		return url;
	}
	
	public boolean getCreateURLMapping() {
		return createURLMappingCheckbox.getSelection();
	}
	
	public void setVisible(boolean visible) {
		composite.setVisible(visible);
		EclipseUIUtils.setAllVisible(composite, visible, new Control[0]);
	}
	
	public void setEnabled(boolean enabled) {
		EclipseUIUtils.setAllEnabled(composite, enabled, new Control[0]);
	}
	
	/**
	 * Only removes the listeners; it does not touch the widgets.
	 */
	public void dispose() {
		validationListeners.clear();
	}

}
