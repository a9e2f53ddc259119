/*
 * Preference page for deployment defaults, stored in the "org.zenlevik.core" instance scope. It
 * shows three checkboxes and a group holding a combo of datasource connection names, with a link
 * that launches creation of a new connection. The combo control is kept in a field so that the
 * list can be refilled and the new profile selected after the link is used. Connection names
 * always come from the registry's current connection profile factory, sorted alphabetically.
 */
package org.zenlevik.designer.ui.preferences;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.gmf.runtime.common.ui.preferences.ComboFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.zenlevik.core.persistence.tools.ConnectionProfileFactoryRegistry;
import org.zenlevik.core.persistence.tools.IConnectionProfileAdapter;
import org.zenlevik.ui.preferences.BooleanFieldEditor;

public class DeploymentPreferencesPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage
{
    /**
     * Set in createDefaultDatasourceConnectionEditor; populateConnectionCombo and
     * openNewConnectionWizard depend on it being non-null, so they must run only after that
     * method.
     */
    private Combo connectionCombo = null;

    /**
     * Constructs the page
     */
    public DeploymentPreferencesPage()
    {
        super(FieldEditorPreferencePage.GRID);
        setDescription(Messages.DeployerPreferencesPage_instructions);
        setPreferenceStore(new ScopedPreferenceStore(new InstanceScope(), "org.zenlevik.core"));
    }

    @Override
    public void createFieldEditors()
    {
        // Empty label that fills a grid cell, so the checkboxes below start on their own row.
        new Label(this.getFieldEditorParent(), SWT.NONE);
        BooleanFieldEditor createUpdateTablesBooleanField = new BooleanFieldEditor(
                "preferences.deployer.createUpdateTables", Messages.DeployerPreferencesPage_createUpdateTables, SWT.NONE,
                16416, getFieldEditorParent());
        this.addField(createUpdateTablesBooleanField);

        BooleanFieldEditor logSqlBooleanField = new BooleanFieldEditor(
                "preferences.deployer.logSql", Messages.DeployerPreferencesPage_logSql, SWT.NONE,
                16416, getFieldEditorParent());
        this.addField(logSqlBooleanField);

        BooleanFieldEditor transactionLogFiles = new BooleanFieldEditor(
                "preferences.deployer.transactionlogfiles", Messages.DeployerPreferencesPage_transaction_log_files,
                SWT.NONE, 16416, getFieldEditorParent());
        this.addField(transactionLogFiles);

        // Two empty labels take up one full two-column row, spacing the checkboxes from the
        // connection group.
        new Label(getFieldEditorParent(), SWT.NONE);
        new Label(getFieldEditorParent(), SWT.NONE);
        this.createDefaultDatasourceConnectionEditor();
    }

    /**
     * Builds the group holding the default datasource connection combo and the link to create a new connection
     */
    private void createDefaultDatasourceConnectionEditor()
    {
        // The group spans both grid columns of the page and lays out its own content in two
        // columns.
        Group group = new Group(getFieldEditorParent(), SWT.NONE);
        group.setText(Messages.DeployerPreferencesPage_defaultDatasourceConnectionGroupLabel);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        group.setLayout(layout);
        GridData groupGD = new GridData(GridData.FILL_HORIZONTAL);
        groupGD.horizontalSpan = 2;
        group.setLayoutData(groupGD);

        // The same GridLayout instance is used here and for the group, so any change to it affects
        // both.
        Composite comboParent = new Composite(group, SWT.NO_FOCUS);
        comboParent.setLayout(layout);
        GridData comboGD = new GridData(GridData.FILL_HORIZONTAL);
        comboGD.horizontalSpan = 2;
        comboParent.setLayoutData(comboGD);

        ComboFieldEditor defaultDatasourceConnection = new ComboFieldEditor(
                "preferences.deployer.defaultDatasourceConnection",
                Messages.DeployerPreferencesPage_defaultDatasourceConnectionDropdownLabel, comboParent, SWT.NONE,
                false, 0, 0, true);
        this.addField(defaultDatasourceConnection);

        // The combo is captured before populateConnectionCombo is called; reversing these two
        // lines would leave the field null.
        this.connectionCombo = defaultDatasourceConnection.getComboControl();

        // Fills the combo from the factory's current profile names instead of from fixed entries.
        populateConnectionCombo();

        Link link = new Link(group, SWT.NONE);
        // The anchor tags make the whole message a clickable link in the SWT Link widget.
        link.setText("<a>" + Messages.DeployerPreferencesPage_createNewConnectionLinkText + "</a>"); //$NON-NLS-2$
        GridData linkGD = new GridData(GridData.HORIZONTAL_ALIGN_END);
        linkGD.horizontalSpan = 2;
        link.setLayoutData(linkGD);
        link.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                openNewConnectionWizard();
            }
        });

    }

    /**
     * Lets the user create a new connection profile and selects it in the combo
     */
    protected void openNewConnectionWizard()
    {
        // Asks the current factory to create a profile and return its name; a blank result means
        // nothing was added.
        String addedProfileName = ConnectionProfileFactoryRegistry.getInstance().getConnectionProfileFactory()
                .createNewConnectionProfile();
        if (!StringUtils.isBlank(addedProfileName))
        {
            IConnectionProfileAdapter addedProfile = ConnectionProfileFactoryRegistry.getInstance().getConnectionProfileFactory()
                    .buildConnectionProfile(addedProfileName);
            // Only a profile that the factory can build is refreshed into the list and selected.
            if (addedProfile != null)
            {
                // process the addition
                populateConnectionCombo();
                // The combo is refilled first so the new name is present; indexOf returns -1 when
                // the adapter's name is not in the list.
                this.connectionCombo.select(this.connectionCombo.indexOf(addedProfile.getName()));
                handleConnectionChange();
            }
        }

    }

    /**
     * Fills the combo with the sorted connection profile names
     */
    private void populateConnectionCombo()
    {
        // Clearing first means repeated calls, such as after adding a connection, never list a
        // name twice.
        this.connectionCombo.removeAll();

        // The TreeSet sorts names in natural String order and drops duplicates, e.g. ["b","a","b"]
        // becomes a, b.
        Set<String> sortedCPNames = new TreeSet<String>();
        List<String> profileNames = ConnectionProfileFactoryRegistry.getInstance().getConnectionProfileFactory()
                .connectionProfileNames();
        sortedCPNames.addAll(profileNames);
        for (String cpName : sortedCPNames)
        {
            this.connectionCombo.add(cpName);
        }
    }

    private void handleConnectionChange()
    {
        // Reads the combo's displayed text and passes that name to the factory's
        // buildConnectionProfile.
        String currentSelection = this.connectionCombo.getText();
        openConnectionProfileNamed(currentSelection);
    }

    private void openConnectionProfileNamed(String connectionProfileName)
    {
        ConnectionProfileFactoryRegistry.getInstance().getConnectionProfileFactory()
                .buildConnectionProfile(connectionProfileName);
    }

    @Override
    public void init(IWorkbench workbench)
    {
    }

    /**
     * Only delegates to the superclass; the field editors are released by
     * FieldEditorPreferencePage.
     */
    @Override
    public void dispose()
    {
        super.dispose();
    }
}
