/*
 * Lets the user collect data types in a scratch DataStoreImpl that only this page holds, shown and
 * edited through a DataTypesComposite. The wizard points the page at a project with
 * setParentProject, which empties the list and limits the composite's context to data-type items
 * of that project. At finish the wizard calls touchDataTypes to run the composite's save, and then
 * clearDataTypes to take the collected types out of the scratch store. createControl must run
 * before any other method, because it creates both the store and the composite.
 */
package org.zenlevik.designer.ui.datastore.wizard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.context.ContainerContext;
import org.zenlevik.core.model.data.DataStore;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.data.impl.DataStoreImpl;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.designer.ui.datastore.Messages;
import org.zenlevik.designer.ui.datastore.editor.DataTypesComposite;
import org.zenlevik.ui.wizard.BaseWizardPage;

public class DataTypesSelectionPage extends BaseWizardPage {
	private DataTypesComposite dataTypesComposite;
	private DataStore dataStore;

	/**
	 * Create the wizard page.
	 */
	public DataTypesSelectionPage(String pageName) {
		super(pageName);
		setTitle(Messages.DataTypesSelectionPage_title);
		setDescription(Messages.DataTypesSelectionPage_description);
	}

	/**
	 * Create contents of the wizard page.
	 * 
	 * @param parent
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		container.setLayout(gridLayout);
		setControl(container);
		
		// The store is created only here, so getSelectedDataTypes and clearDataTypes throw
		// NullPointerException if they are called before the control is built.
		dataStore = new DataStoreImpl();

		dataTypesComposite = new DataTypesComposite(container, SWT.NONE);
		dataTypesComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		dataTypesComposite.init(null);
		dataTypesComposite.setModel(dataStore);
	}

	protected void setParentProject(Project parentProject) {
		// Clearing first drops any types entered while a different project was the context, so the
		// list never holds types from two contexts at once.
		clearDataTypes();
		dataTypesComposite.setModelContext(new ContainerContext(parentProject, new ZenlevikType[] {CommonZenlevikTypes.DATATYPE}));
	}

	/**
	 * Copies the live list before emptying it, so the caller gets every collected type while the
	 * store is left empty; if nothing was entered, both lists are empty.
	 */
	public List<DataType> clearDataTypes() {
		List<DataType> dataTypes = new ArrayList<DataType>(getSelectedDataTypes());
		// Removal goes through the store's own list, fetched again here, so the store itself is
		// emptied and not just the copy.
		Iterator<DataType> it = getSelectedDataTypes().iterator();
		while (it.hasNext()) {
			it.next();
			it.remove();
		}
		return dataTypes;
	}

	/**
	 * clearDataTypes relies on this being the store's own list, because it empties the store by
	 * removing through it.
	 */
	public List<DataType> getSelectedDataTypes() {
		return dataStore.getDataTypes();
	}

	/**
	 * The wizard calls this before finishing, so edits still pending in the composite are saved
	 * while the types are still in the scratch store.
	 */
	public void touchDataTypes(IProgressMonitor monitor) {
		dataTypesComposite.doSave(monitor);
	}
}
