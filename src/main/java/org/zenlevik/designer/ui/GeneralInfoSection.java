/*
 * Places a GeneralInfoComposite inside a titled form section that has a description line. The
 * constructor builds the composite, sets the description height, adapts it to the toolkit and
 * installs it as the section client. Callers then call init, which words the section description
 * after the object's type and sets the editing domain before the model. Widget IDs are delegated
 * to the composite.
 */
package org.zenlevik.designer.ui;

import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.util.ModelMessages;
import org.zenlevik.ui.IdentifiableWidget;
import org.zenlevik.ui.forms.BaseFormPage;

/**
 * Section showing the general information (name, description) of a Core
 * object, with a description naming the Core's type.
 */
public class GeneralInfoSection extends SectionPart implements IdentifiableWidget {
    
	/** The composite rendered inside this section. */
	private GeneralInfoComposite composite;
	
	/**
	 * Constructor.
	 * 
	 * @param parent The parent composite.
	 * @param toolkit The toolkit to use for adaptation.
	 * @param formPage The page parent.
	 */
	public GeneralInfoSection(Composite parent, FormToolkit toolkit, BaseFormPage formPage) 
	{
		// The DESCRIPTION style gives the section a description line, which init later fills with
		// the type text.
		super(parent, toolkit, Section.TITLE_BAR | Section.DESCRIPTION);
		// The contents are built on the Section the base constructor created, so getSection is
		// already valid here.
		createContents(getSection(), toolkit);
	}
	
	/**
     * Sets the GridData layout information.
     * @param layoutData The layout data object.
     * @see org.eclipse.swt.widgets.Control#setLayoutData
     */
    public void setLayoutData(Object layoutData) {
        getSection().setLayoutData(layoutData);
    }	
 
    /**
     * Create the contents for the section.
     * 
     * @param section The parent section.
     * @param toolkit The toolkit used for adaptation.
     */
    protected void createContents(Section section, FormToolkit toolkit) {
        section.setText(Messages.GeneralInfoSection_title);
        composite = new GeneralInfoComposite(section, SWT.NONE);
        // A preferred height of 100 replaces the initial hint of 1, so the description keeps a
        // usable size when the section is collapsed and expanded again.
        composite.setDescriptionFieldHeightHint(100);
        composite.adaptWith(toolkit);   
        section.setClient(composite);
    }
	
	/** {@inheritDoc}. */
	public void setID(String widgetID) {
	    composite.setID(widgetID);
	}
	
    /**
     * Returns the widget ID of the contained composite.
     */
    public String getID() {
        return composite.getID();
    }
    
	/**
	 * Performs common initialization on the composite.
	 * 
	 * @param coreObject the Core object to show.
	 * @param anEditingDomain the editing domain for the data bindings.
	 */
	public void init(Core coreObject, EditingDomain anEditingDomain) {
		// With a null object the section description is left unchanged, but the composite is still
		// initialised and its bindings are cleared.
		if (coreObject != null) {
			String typeName = ModelMessages.getString(coreObject.getZenlevikType());
			getSection().setDescription(NLS.bind(Messages.GeneralInfoSection_description, typeName));
		}
		// The editing domain is set before the model because setModel creates the data bindings
		// right away.
		composite.init(anEditingDomain);
		composite.setModel(coreObject);
	}
}
