package org.zenlevik.ui.controls;

import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.zenlevik.core.persistence.tools.ConnectionProfileFactoryRegistry;
import org.zenlevik.core.persistence.tools.IConnectionProfileAdapter;

/**
 * Drop-down of the database connection profiles, sorted by name, with a button creating a new
 * profile, which is then selected.
 */
public class ConnectionSelectionComposite extends Composite {

	private final Combo combo;

	public ConnectionSelectionComposite(Composite parent, int style) {
		super(parent, style);
		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 0;
		setLayout(layout);
		new Label(this, SWT.NONE).setText(Messages.ConnectionSelectionComposite_label);
		combo = new Combo(this, SWT.READ_ONLY);
		combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button newButton = new Button(this, SWT.PUSH);
		newButton.setText(Messages.ConnectionSelectionComposite_newButton);
		newButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				createProfile();
			}
		});
		fillProfiles();
		if (combo.getItemCount() > 0) {
			combo.select(0);
		}
	}

	private void fillProfiles() {
		combo.removeAll();
		Set<String> names = new TreeSet<String>(
				ConnectionProfileFactoryRegistry.getInstance().getConnectionProfileFactory().connectionProfileNames());
		for (String name : names) {
			combo.add(name);
		}
	}

	/**
	 * Lets the user create a profile; a created profile is listed and selected.
	 */
	protected void createProfile() {
		String name = ConnectionProfileFactoryRegistry.getInstance().getConnectionProfileFactory().createNewConnectionProfile();
		if (!StringUtils.isBlank(name)) {
			fillProfiles();
			combo.setText(name);
			combo.notifyListeners(SWT.Selection, null);
		}
	}

	/**
	 * Tells the listener when another profile is selected.
	 */
	public void addSelectionListener(SelectionListener listener) {
		combo.addSelectionListener(listener);
	}

	public String getSelectedConnectionProfileName() {
		int index = combo.getSelectionIndex();
		return index < 0 ? null : combo.getItem(index);
	}

	/**
	 * Returns the selected profile, or null when none is selected.
	 */
	public IConnectionProfileAdapter getSelectedConnectionProfile() {
		String name = getSelectedConnectionProfileName();
		return name == null ? null : ConnectionProfileFactoryRegistry.getInstance().getConnectionProfileFactory().buildConnectionProfile(name);
	}
}
