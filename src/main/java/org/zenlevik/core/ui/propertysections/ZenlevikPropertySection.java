/*
 * Abstract base for tabbed property sections: it records the page, holds the widget factory used
 * by its helpers, and sends control creation to the abstract create. createControls stores the
 * page, runs the framework's own setup, makes the parent fill its grid cell, then calls create.
 * The factory is made on first use unless one was set earlier. The show and hide callbacks become
 * tabSelected and tabDeselected calls, guarded by a flag so that a repeated show is ignored.
 */
package org.zenlevik.core.ui.propertysections;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.zenlevik.core.ui.util.SimpleWidgetFactory;

public abstract class ZenlevikPropertySection extends AbstractPropertySection 
{
	/**
	 * Set only in createControls; getPropertySheetPage returns null before that.
	 */
	private TabbedPropertySheetPage propertySheetPage;
	/**
	 * Null until first read or set; getSimpleWidgetFactory then creates a default one.
	 */
	private SimpleWidgetFactory simpleWidgetFactory;
	private boolean isSelected = false;
	
	public SimpleWidgetFactory getSimpleWidgetFactory() 
	{
		if (simpleWidgetFactory == null)
		{
			simpleWidgetFactory = new SimpleWidgetFactory();
		}
		return simpleWidgetFactory;
	}
	
	public void setSimpleWidgetFactory(SimpleWidgetFactory simpleWidgetFactory)
	{
		this.simpleWidgetFactory = simpleWidgetFactory;
	}
	
	public abstract void create(Composite parent, TabbedPropertySheetPage tabbedPropertySheetPage);
	
	@Override
	public void createControls(Composite parent, TabbedPropertySheetPage tabbedPropertySheetPage) 
	{
		// The page is stored before create runs, so subclass code in create can already use
		// getPropertySheetPage.
		propertySheetPage = tabbedPropertySheetPage;
		super.createControls(parent, tabbedPropertySheetPage);
		// Create the container's layout to fill the parent container
		parent.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		
		// Rather than overriding this method, clients should instead override create
		create(parent, tabbedPropertySheetPage);
	}

	/**
	 * Shows the title as a 12 point bold label. A new Font is made on every call and is
	 * disposed together with the label.
	 */
	protected Control createTabDescription(Composite parent, String title) 
	{
		Label label = getSimpleWidgetFactory().createLabelControl(parent, title);
		FontData fontData = new FontData();
		fontData.setHeight(12);
		fontData.setStyle(SWT.BOLD);
		// Display.getCurrent() is null off the UI thread, so this method must run on it.
		final Font font = new Font(Display.getCurrent(),fontData);
		label.setFont(font);
		label.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				font.dispose();
			}
		});
		return label;
	}
	
	/**
	 * location takes SWT position bits such as SWT.TOP | SWT.LEFT. Each call adds a new decoration
	 * without keeping a reference, so calling it twice on one control stacks two indicators.
	 */
	protected void configureRequired(Control control, int location) {		
		ControlDecoration dec = new ControlDecoration(control, location);
		FieldDecoration indicator = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_REQUIRED);
		dec.setImage(indicator.getImage());
		dec.setDescriptionText(indicator.getDescription());
	}
	
	/**
	 * Same as configureRequired but with the registry's error indicator; it also adds a separate
	 * decoration on each call.
	 */
	protected void configureError(Control control, int location) {		
		ControlDecoration dec = new ControlDecoration(control, location);
		FieldDecoration indicator = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR);
		dec.setImage(indicator.getImage());
		dec.setDescriptionText(indicator.getDescription());
	}	
			
	public void setRowVisible(Composite parent, int row, boolean visible)
	{
		getSimpleWidgetFactory().setRowVisible(parent, row, visible);
	}
	
	public void setControlVisible(Control control, boolean visible)
	{
		getSimpleWidgetFactory().setControlVisible(control, visible);
	}
	
	public void setControlEnabled(Control control, boolean enabled)
	{
		getSimpleWidgetFactory().setControlEnabled(control, enabled);
	}
	
	/**
	 * Called when this tab is shown while it was not already selected.
	 */
	public void tabSelected() {}
	/**
	 * Called each time this tab is hidden.
	 */
	public void tabDeselected() {}
	
	/**
	 * Example: two shows in a row fire tabSelected once, because the second call sees isSelected
	 * true and returns. After aboutToBeHidden clears the flag, the next show fires tabSelected
	 * again.
	 */
	public void aboutToBeShown()
	{
		if (isSelected)
		{
			return;
		}
		isSelected = true;
		tabSelected();
	}
	
	/**
	 * Clears the flag and notifies each time, even if the tab was not shown.
	 */
	public void aboutToBeHidden()
	{
		isSelected = false;
		tabDeselected();
	}
	
	public TabbedPropertySheetPage getPropertySheetPage() {
		return propertySheetPage;
	}
	
	public boolean isSelected() {
		return isSelected;
	}
}
