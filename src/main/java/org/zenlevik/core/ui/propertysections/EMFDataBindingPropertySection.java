package org.zenlevik.core.ui.propertysections;

import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.zenlevik.core.model.context.DesignContext;
import org.zenlevik.core.model.util.EMFCommandUtils;
import org.zenlevik.ui.databinding.emf.EMFDataBindingProvider;

/***
* Convenience class for data binding property controls whose input is an instance of EObject.
* The active editing domain is associated with the data binding provider.
* 
* Clients shouldn't instantiate this class directly; rather they should subclass it
* to produce more specific property section classes
* and override create
*/
public abstract class EMFDataBindingPropertySection extends DataBindingPropertySection implements IEditingDomainProvider
{	
	private EMFCommandUtils commandUtils;
	private EditingDomain editingDomain;
	
	private EObject eObject;
	
	protected EMFDataBindingPropertySection() 
	{
		super(new EMFDataBindingProvider());
	}

	protected EObject getEObject() {
		return eObject;
	}

	/**
	 * Resolved once and cached until dispose; a null result is not cached, so lookup is retried on
	 * the next call.
	 */
	public EditingDomain getEditingDomain() 
	{
		if (editingDomain == null)
		{
			editingDomain = getEditingDomain(getPropertySheetPage());
		}

		return editingDomain;
	}

	/**
	 * Get the editing domain for the specified property sheet page. Subclasses
	 * may override.
	 * 
	 * @param page
	 *            The property sheet page
	 * @return Return the editing domain; or null if it could not be determined.
	 */
	protected EditingDomain getEditingDomain(TabbedPropertySheetPage page){
		// Without a selected EObject no transactional editing domain can be found, so null is
		// returned.
		if (getEObject() != null)
		{
			return TransactionUtil.getEditingDomain(getEObject());
		}
		return null;
	}

	@Override
	public EMFDataBindingProvider getDataBindingProvider() {
		return (EMFDataBindingProvider)super.getDataBindingProvider();
	}
	
	/**
	 * This class has no design context; controls given it get null unless a subclass overrides
	 * this.
	 */
	public DesignContext getDesignContext() {
		return null;
	}
	
	@Override
	public void create(Composite parent,TabbedPropertySheetPage tabbedPropertySheetPage) {
		
	}
	
	/**
	 * Only the first EObject in the selection is used. If it is the one already bound, the method
	 * returns before super.setInput, so no rebinding happens. If no EObject is found the previous
	 * one stays bound.
	 */
	@Override
	public void setInput(IWorkbenchPart part, ISelection selection)
	{
		if (selection instanceof StructuredSelection)
		{
       StructuredSelection structuredSelection = (StructuredSelection) selection;
			for (Iterator<?> iterator = structuredSelection.iterator(); iterator.hasNext(); )
			{
				Object transformed = iterator.next();
				if (transformed instanceof EObject)
				{
					EObject eObject = (EObject) transformed;
					
					if (this.eObject == eObject)
					{
						// No need to rebind, new model element selected is same as last one
						return;
					}
					else {
						// A new model element is selected, need to bind to it
						this.eObject = eObject;
						break;
					}
				} 
			}
		}
		
		super.setInput(part, selection);
		// The editing domain is set on the provider before binding so edits from bound widgets can
		// run through it.
		getDataBindingProvider().setEditingDomain(getEditingDomain());
		// Bind only after setInput so the new input is in place
		getDataBindingWidgetFactory().bind(eObject);
	}
	
	/**
	 * Created lazily on first use, with this section as its editing domain provider.
	 */
	public EMFCommandUtils getCommandUtils() {
		if (commandUtils == null)
		{
			commandUtils = new EMFCommandUtils(this);
		}
		return commandUtils;
	}
	
	public void setCommandUtils(EMFCommandUtils commandUtils) {
		this.commandUtils = commandUtils;
	}
	
	/**
	 * Fields are cleared before super.dispose, which disposes the data binding provider.
	 */
	@Override
	public void dispose() {
		commandUtils = null;
		editingDomain = null;
		eObject = null;
		super.dispose();
	}
}
