/*
 * Base for property panels that each edit one selected object through a shared data-binding widget
 * factory. A caller constructs a panel with a parent composite, calls createPanel with the tree
 * viewer so the subclass builds its controls in create(), may call bindContext to tie the binding
 * context to a wizard page, and then calls activatePanel for each selection. activatePanel binds
 * the factory to the object before it runs the activate hook. The widget factory and the panel
 * composite are both created lazily on first use and reused afterwards, so every control a
 * subclass builds shares one binding provider.
 */
package org.zenlevik.designer.ui.step.panel;

import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;
import org.zenlevik.core.ui.util.DataBindingWidgetFactory;
import org.zenlevik.designer.ui.step.CustomStepTemplateSection;
import org.zenlevik.ui.databinding.javabean.JavaBeanDataBindingProvider;
import org.zenlevik.ui.databinding.swt.ITreeViewer;

public abstract class AbstractPanel implements ITreeViewer
{
	private CustomStepTemplateSection templateSection;
	private DataBindingWidgetFactory widgetFactory;
	private Object currentSelection;
	private TreeViewer treeViewer;
	private Composite composite, parent;
	private TreeItem treeItem;
	
	/**
	 * Subclasses build their controls here, normally inside getComposite(), and return the panel;
	 * within this class it is called only from createPanel.
	 */
	protected abstract Composite create();
	
	public AbstractPanel(final Composite parent)
	{
		this.parent = parent;
	}
	
	public DataBindingWidgetFactory getWidgetFactory()
	{
		// If no factory was set first, one is built here with a JavaBean binding provider, so
		// setWidgetFactory must run before create() for the subclass controls to come from the
		// factory that was set.
		if (this.widgetFactory == null)
			this.widgetFactory = new DataBindingWidgetFactory(new JavaBeanDataBindingProvider());
		return this.widgetFactory;
	}
	
	public void setWidgetFactory(final DataBindingWidgetFactory widgetFactory)
	{
		this.widgetFactory = widgetFactory;
	}
	
	public Composite getParent()
	{
		return this.parent;
	}

	public Composite getComposite()
	{
		// Made once under the constructor's parent and returned on every later call, so calling
		// createPanel twice adds a second set of controls to the same composite.
		if (this.composite == null)
			this.composite = new Composite(getParent(), SWT.NONE);
		return this.composite;
	}
	
	public Composite createPanel(final TreeViewer treeViewer)
	{
		// Save the tree viewer
		this.treeViewer = treeViewer;
		
		// Create the panel
		final Composite panel = create();
		
		return panel;
	}

	public void bindContext(final WizardPage wizardPage)
	{
		WizardPageSupport.create(wizardPage, getWidgetFactory().getDataBindingProvider().getDataBindingContext());
	}
	
	public void activatePanel(final Object object, final TreeItem treeItem)
	{
		this.currentSelection = object;
		this.treeItem = treeItem;
		
		// The factory is bound to the new object first, so the activate hook runs with that
		// binding already in place.
		getWidgetFactory().bind(object);
		
		activate(object);
	}
	
	protected void activate(final Object object)
	{

	}
	
	public void deactivatePanel()
	{
		deactivate();
	}

	protected void deactivate()
	{

	}

	public boolean isReadOnly()
	{
		return getWidgetFactory().isReadOnly();
	}
	
	public void setReadOnly(final boolean readOnly)
	{
		getWidgetFactory().setReadOnly(readOnly);
	}

	public CustomStepTemplateSection getTemplateSection()
	{
		return this.templateSection;
	}

	public void setTemplateSection(final CustomStepTemplateSection templateSection)
	{
		this.templateSection = templateSection;
	}
	
	public Object getCurrentSelection()
	{
		return this.currentSelection;
	}
	
	public void setCurrentSelection(final Object currentSelection)
	{
		this.currentSelection = currentSelection;
	}
	
	public TreeViewer getTreeViewer()
	{
		return this.treeViewer;
	}
	
	public void setTreeViewer(final TreeViewer treeViewer)
	{
		this.treeViewer = treeViewer;
	}

	public TreeItem getTreeItem()
	{
		return this.treeItem;
	}

	public void setTreeItem(final TreeItem treeItem)
	{
		this.treeItem = treeItem;
	}

	public boolean shouldRefresh()
	{
		return false;
	}
}
