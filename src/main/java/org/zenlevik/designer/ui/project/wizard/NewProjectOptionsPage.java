/*
 * Wizard page with one labelled text field for an optional models folder name, prefilled from a UI
 * preference. The owning wizard reads the value through getModelsFolderName when it finishes.
 */
package org.zenlevik.designer.ui.project.wizard;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.zenlevik.designer.ui.preferences.UIPreferences;
import org.zenlevik.designer.ui.project.Messages;
import org.zenlevik.ui.WidgetIdentifier;
import org.zenlevik.ui.wizard.BaseWizardPage;

/**
 * Wizard page for additional project configuration.
 */
public class NewProjectOptionsPage extends BaseWizardPage {
	
	public static final String NAME_WIDGET_ID = "NewZenlevikProjectWizard.WebAppNameField";
	public static final String MODELS_FOLDER_NAME_WIDGET_ID = "NewZenlevikProjectWizard.ModelsFolderNameField";
	/**
	 * Null until createControl runs, so getModelsFolderName must not be called before the page
	 * control exists.
	 */
	private Text modelsFolderNameField;
	
	public NewProjectOptionsPage() {
		super("defaultFoldersPage"); //$NON-NLS-1$
		setTitle(Messages.NewProjectOptionsPage_title);
		setDescription(Messages.NewProjectOptionsPage_description);
		setHelpID("org.zenlevik.core.doc.H120");
	}
	
	/**
	 * Gets the optional provided folder name for the models folder 
	 */
	public String getModelsFolderName() {
		// Blank or whitespace-only input becomes null, so " models " yields "models" and "   "
		// yields null, meaning no folder name was given.
		return StringUtils.trimToNull(modelsFolderNameField.getText());
	}
	
	/*(non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		final GridLayout gridLayout = new GridLayout();
		// Two columns place the label and the text field side by side on one row.
		gridLayout.numColumns = 2;
		container.setLayout(gridLayout);
		// The container is registered as this page's control before its children are added.
		setControl(container);
		
		Label modelsFolderNameLabel = new Label(container, SWT.NONE);
		modelsFolderNameLabel.setText(Messages.NewProjectOptionsPage_modelsFolderNameLabel);
		
		modelsFolderNameField = new Text(container, SWT.BORDER);
		// The field fills and grabs extra horizontal space but keeps its natural height.
		final GridData gd_modelsFolderNameField = new GridData(SWT.FILL, SWT.CENTER, true, false);
		modelsFolderNameField.setLayoutData(gd_modelsFolderNameField);
		// The widget ID lets the field be found by this constant.
		WidgetIdentifier.setID(modelsFolderNameField, MODELS_FOLDER_NAME_WIDGET_ID);
		
		//get default models folder name from preferences
		modelsFolderNameField.setText(UIPreferences.INSTANCE.getString("wizards.project.modelsFolder.defaultName", ""));
	}
}
