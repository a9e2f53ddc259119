package org.zenlevik.ui.forms;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.IDetailsPage;
import org.eclipse.ui.forms.IDetailsPageProvider;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.MasterDetailsBlock;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.zenlevik.ui.controls.EMFDataBoundListComposite;

/**
 * A master/details block over EMF model objects: the master side is a section holding a
 * data-bound list of the model's children, the details side shows the selected child in the
 * EMFDataBoundDetailsPage registered for its EClass (or for its nearest registered supertype).
 * Subclasses supply the list, the section's texts and toolbar, and the details pages.
 */
public abstract class EMFDataBoundMasterDetailsPart extends MasterDetailsBlock
{
	private final Map<EClass, EMFDataBoundDetailsPage> pages = new LinkedHashMap<EClass, EMFDataBoundDetailsPage>();

	private EMFDataBoundListComposite masterList;

	private EditingDomain editingDomain;

	private IManagedForm managedForm;

	private SectionPart masterPart;

	protected abstract EMFDataBoundListComposite createMasterList(Section masterSection, FormToolkit toolkit);

	protected abstract void configureMasterSection(Section masterSection);

	protected abstract void createMasterSectionToolbar(Section masterSection, IManagedForm managedForm);

	protected abstract void initializeDetailPages(Map<EClass, EMFDataBoundDetailsPage> pages);

	@Override
	protected void createMasterPart(IManagedForm form, Composite parent)
	{
		this.managedForm = form;
		FormToolkit toolkit = form.getToolkit();
		Section section = toolkit.createSection(parent, Section.DESCRIPTION | Section.TITLE_BAR);
		configureMasterSection(section);
		masterList = createMasterList(section, toolkit);
		masterList.adaptWith(toolkit);
		section.setClient(masterList);
		masterPart = new SectionPart(section);
		form.addPart(masterPart);
		masterList.getViewer().addSelectionChangedListener(
				e -> managedForm.fireSelectionChanged(masterPart, e.getSelection()));
		if (editingDomain != null)
			masterList.init(editingDomain);
		createMasterSectionToolbar(section, form);
	}

	private void fireSelection(Object selected)
	{
		managedForm.fireSelectionChanged(masterPart,
				selected == null ? StructuredSelection.EMPTY : new StructuredSelection(selected));
	}

	@Override
	protected void registerPages(DetailsPart part)
	{
		initializeDetailPages(pages);
		for (Map.Entry<EClass, EMFDataBoundDetailsPage> entry : pages.entrySet())
		{
			entry.getValue().setEditingDomain(editingDomain);
			part.registerPage(entry.getKey(), entry.getValue());
		}
		part.setPageProvider(new IDetailsPageProvider()
		{
			public Object getPageKey(Object object)
			{
				return object instanceof EObject ? ((EObject) object).eClass() : null;
			}

			public IDetailsPage getPage(Object key)
			{
				if (key instanceof EClass)
				{
					java.util.List<EClass> types = ((EClass) key).getEAllSuperTypes();
					for (int i = types.size() - 1; i >= 0; i--)
					{
						if (pages.containsKey(types.get(i)))
							return pages.get(types.get(i));
					}
				}
				return null;
			}
		});
	}

	@Override
	protected void createToolBarActions(IManagedForm form)
	{
	}

	public void setEditingDomain(EditingDomain editingDomain)
	{
		this.editingDomain = editingDomain;
		if (masterList != null)
			masterList.init(editingDomain);
		for (EMFDataBoundDetailsPage page : pages.values())
			page.setEditingDomain(editingDomain);
	}

	/**
	 * Lists the children of the model object on the master side.
	 */
	public void setModel(EObject model)
	{
		if (masterList != null)
			masterList.setModel(model);
		if (managedForm != null)
			fireSelection(masterList.getSelectedObject());
	}
}
