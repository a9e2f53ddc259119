/*
 * Abstract base for form pages that edit a list of data values. It stores a page title and the
 * model feature under which the edited items live. Subclasses read that feature when wiring their
 * tables. setFormTitle may be called before the form exists: the title is kept and applied when a
 * subclass calls setPageTitle after building its content.
 */
package org.zenlevik.designer.ui.variables;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.ui.forms.editor.FormEditor;
import org.zenlevik.core.ui.forms.ModelObjectFormPage;

/**
 * <p>Base form page for editing collections of data values such as constants. It holds the page title and
 * the feature under which the edited items are contained.</p>
 */
public abstract class DataValuesFormPage extends ModelObjectFormPage {


	/**
	 * Null until setFormTitle is called.
	 */
	protected String pageTitle;
	private EStructuralFeature itemsContainerFeature;
	
	/**
	 * <p>Constructor.</p>
	 */
	public DataValuesFormPage(FormEditor parent, String id, String title) {
		super(parent, id, title);
	}

	
	/**
	 * <p>Sets the name of this form.</p>
	 */
	public void setFormTitle(String title) {
		this.pageTitle = title;
		// Applies the title immediately if the form already exists; otherwise it waits for the
		// subclass's later call.
		setPageTitle();
	}


	protected void setPageTitle() {
		// Skips the update while the managed form has not been created yet.
		if (getManagedForm() != null) {
			getManagedForm().getForm().setText(pageTitle);
		}
	}
	/**
	 * <p>
	 * Sets the feature under which the edited items are contained in the page's model.
	 * </p>
	 */
	public void setItemsContainerFeature(EStructuralFeature aFeature) {
		itemsContainerFeature = aFeature;
	}
	
	/**
	 * @return the EStructuralFeature that represents how child elements of the table's model root type
	 * are contained. 
	 */
	public EStructuralFeature getItemsContainerFeature() {
		return itemsContainerFeature;
	}

}
