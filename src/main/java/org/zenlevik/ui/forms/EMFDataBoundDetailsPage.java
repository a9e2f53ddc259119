package org.zenlevik.ui.forms;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.AbstractFormPart;
import org.eclipse.ui.forms.IDetailsPage;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.zenlevik.ui.controls.EMFDataBindingComposite;

/**
 * The details side of an EMFDataBoundMasterDetailsPart for one kind of model object: a section,
 * titled with the kind's name, holding a data-bound composite of the given class (built through
 * its (Composite, int, FormToolkit) constructor) that shows the object selected in the master
 * list.
 */
public class EMFDataBoundDetailsPage extends AbstractFormPart implements IDetailsPage
{
	private final Class<? extends EMFDataBindingComposite> compositeClass;

	private String modelTypeName;

	private EditingDomain editingDomain;

	private EMFDataBindingComposite composite;

	public EMFDataBoundDetailsPage(Class<? extends EMFDataBindingComposite> compositeClass)
	{
		this.compositeClass = compositeClass;
	}

	/**
	 * @param modelTypeName the display name of the kind of object shown, used as section title
	 */
	public void setModelTypeName(String modelTypeName)
	{
		this.modelTypeName = modelTypeName;
	}

	public void setEditingDomain(EditingDomain editingDomain)
	{
		this.editingDomain = editingDomain;
		if (composite != null && editingDomain != null)
			composite.init(editingDomain);
	}

	public void createContents(Composite parent)
	{
		FormToolkit toolkit = getManagedForm().getToolkit();
		parent.setLayout(new GridLayout());
		Section section = toolkit.createSection(parent, Section.TITLE_BAR);
		section.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		if (modelTypeName != null)
			section.setText(modelTypeName);
		try
		{
			composite = compositeClass.getConstructor(Composite.class, int.class, FormToolkit.class)
					.newInstance(section, SWT.NONE, toolkit);
		} catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException("Cannot create details composite " + compositeClass.getName(), e); //$NON-NLS-1$
		}
		section.setClient(composite);
		if (editingDomain != null)
			composite.init(editingDomain);
	}

	public void selectionChanged(IFormPart part, ISelection selection)
	{
		Object selected = selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).getFirstElement() : null;
		if (composite != null && selected instanceof EObject)
			composite.setModel((EObject) selected);
	}

	@Override
	public void setFocus()
	{
		if (composite != null)
			composite.setFocus();
	}
}
