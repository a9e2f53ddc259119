package org.zenlevik.ui.controls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.databinding.edit.EMFEditProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Viewer listing a many-valued feature of an EMF model object, with Add and Remove buttons
 * placed to the right (SWT.RIGHT) or below (SWT.BOTTOM) it, or none (SWT.NONE). Items are added
 * and removed with commands on the editing domain's command stack, so they can be undone.
 */
public abstract class EMFDataBoundListComposite extends EMFDataBindingComposite {

	private int buttonsPosition;
	private StructuredViewer viewer;
	private ObservableListContentProvider<Object> contentProvider;
	private IObservableList<?> observedList;
	private Button addButton;
	private Button removeButton;
	private List<ListContentsListener> contentsListeners;

	public EMFDataBoundListComposite(Composite parent, int style) {
		this(parent, style, SWT.RIGHT);
	}

	public EMFDataBoundListComposite(Composite parent, int style, int buttonsPosition) {
		this(parent, style, buttonsPosition, true);
	}

	/**
	 * @param buttonsPosition SWT.RIGHT, SWT.BOTTOM or SWT.NONE for no buttons
	 * @param autoInit whether this constructor calls initContents
	 */
	public EMFDataBoundListComposite(Composite parent, int style, int buttonsPosition, boolean autoInit) {
		super(parent, style, false);
		this.buttonsPosition = buttonsPosition;
		if (autoInit) {
			initContents();
		}
	}

	@Override
	protected void initContents() {
		boolean below = buttonsPosition == SWT.BOTTOM;
		GridLayout layout = new GridLayout(below || buttonsPosition == SWT.NONE ? 1 : 2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		viewer = createViewer();
		Control control = viewer.getControl();
		if (control.getParent() == this && control.getLayoutData() == null) {
			GridDataFactory.fillDefaults().grab(true, true).applyTo(control);
		}
		if (buttonsPosition != SWT.NONE) {
			Composite buttons = new Composite(this, SWT.NONE);
			RowLayout buttonsLayout = new RowLayout(below ? SWT.HORIZONTAL : SWT.VERTICAL);
			buttonsLayout.fill = true;
			buttonsLayout.marginLeft = 0;
			buttonsLayout.marginTop = 0;
			buttons.setLayout(buttonsLayout);
			GridDataFactory.fillDefaults().align(below ? SWT.END : SWT.FILL, SWT.BEGINNING).applyTo(buttons);
			addButton = new Button(buttons, SWT.PUSH);
			addButton.setText(Messages.EMFDataBoundListComposite_addButton);
			addButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					addItem();
				}
			});
			removeButton = new Button(buttons, SWT.PUSH);
			removeButton.setText(Messages.EMFDataBoundListComposite_removeButton);
			removeButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					removedSelectedItems();
				}
			});
			bindRemoveButtonEnablement(removeButton);
		}
		addDisposeListener(event -> disposeObservedList());
	}

	/**
	 * Creates the viewer showing the items: by default a list with the content provider and the
	 * label provider of this composite.
	 */
	protected StructuredViewer createViewer() {
		ListViewer listViewer = new ListViewer(this, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL);
		listViewer.setContentProvider(getContentProvider());
		listViewer.setLabelProvider(createLabelProvider());
		return listViewer;
	}

	protected abstract IBaseLabelProvider createLabelProvider();

	/**
	 * Returns the new item (or an array of new items) to add, or null to add nothing.
	 */
	protected abstract Object createNewItem();

	/**
	 * Returns the many-valued feature of the model holding the items.
	 */
	protected abstract EStructuralFeature getItemsContainerFeature();

	public StructuredViewer getViewer() {
		return viewer;
	}

	public ObservableListContentProvider<Object> getContentProvider() {
		if (contentProvider == null) {
			contentProvider = new ObservableListContentProvider<Object>();
		}
		return contentProvider;
	}

	public Button getAddButton() {
		return addButton;
	}

	public Button getRemoveButton() {
		return removeButton;
	}

	/**
	 * Enables the remove button while the viewer has a selection.
	 */
	protected void bindRemoveButtonEnablement(final Button theRemoveButton) {
		theRemoveButton.setEnabled(false);
		viewer.addSelectionChangedListener(event -> {
			if (!theRemoveButton.isDisposed()) {
				theRemoveButton.setEnabled(!event.getSelection().isEmpty());
			}
		});
	}

	@Override
	public void setModel(EObject model) {
		super.setModel(model);
		disposeObservedList();
		if (model != null) {
			observeList(model);
		} else {
			viewer.setInput(null);
		}
	}

	/**
	 * Shows the items of the given model in the viewer.
	 */
	protected void observeList(EObject model) {
		EStructuralFeature feature = getItemsContainerFeature();
		observedList = getEditingDomain() != null ? EMFEditProperties.list(getEditingDomain(), feature).observe(model)
				: EMFProperties.list(feature).observe(model);
		viewer.setInput(observedList);
	}

	private void disposeObservedList() {
		if (observedList != null) {
			if (!viewer.getControl().isDisposed()) {
				viewer.setInput(null);
			}
			observedList.dispose();
			observedList = null;
		}
	}

	public void addContentsListener(ListContentsListener listener) {
		if (contentsListeners == null) {
			contentsListeners = new ArrayList<ListContentsListener>();
		}
		contentsListeners.add(listener);
	}

	public void removeContentsListener(ListContentsListener listener) {
		if (contentsListeners != null) {
			contentsListeners.remove(listener);
		}
	}

	/**
	 * Creates a new item, adds it to the model with a command, selects it and tells the contents
	 * listeners.
	 *
	 * @return the added item, or null when none was created
	 */
	public Object addItem() {
		Object newItem = createNewItem();
		if (newItem == null) {
			return null;
		}
		Collection<?> items = newItem instanceof Object[] ? Arrays.asList((Object[]) newItem) : Collections.singleton(newItem);
		Command command = AddCommand.create(getEditingDomain(), getModel(), getItemsContainerFeature(), items);
		if (!command.canExecute()) {
			return null;
		}
		getCommandStack().execute(command);
		setSelection(newItem);
		if (contentsListeners != null) {
			for (ListContentsListener listener : new ArrayList<ListContentsListener>(contentsListeners)) {
				listener.itemAdded(newItem);
			}
		}
		return newItem;
	}

	/**
	 * Removes the selected items from the model with a command and tells the contents listeners.
	 */
	protected void removedSelectedItems() {
		List<?> selected = ((IStructuredSelection) viewer.getSelection()).toList();
		if (selected.isEmpty()) {
			return;
		}
		Command command = RemoveCommand.create(getEditingDomain(), getModel(), getItemsContainerFeature(), selected);
		if (command.canExecute()) {
			getCommandStack().execute(command);
			if (contentsListeners != null) {
				for (Object item : selected) {
					for (ListContentsListener listener : new ArrayList<ListContentsListener>(contentsListeners)) {
						listener.itemRemoved(item);
					}
				}
			}
		}
	}

	public Object getSelectedObject() {
		return ((IStructuredSelection) viewer.getSelection()).getFirstElement();
	}

	/**
	 * Selects and reveals the given item, or the items of the given array.
	 */
	public void setSelection(Object item) {
		Object[] items = item instanceof Object[] ? (Object[]) item : new Object[] { item };
		viewer.setSelection(new StructuredSelection(items), true);
	}
}
