package org.zenlevik.ui.databinding.table;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.zenlevik.ui.controls.BaseComposite;
import org.zenlevik.ui.databinding.DataBindingProvider.ListTarget;

/**
 * List showing the items of a list property bound by a data binding provider, labelled by the
 * descriptor's label provider when one is given.
 */
public class BoundList extends BaseComposite implements ListTarget {

	private final TableDescriptor descriptor;
	private ListViewer viewer;

	/**
	 * @param descriptor gives the label provider; null labels items by their string
	 */
	public BoundList(Composite parent, int style, TableDescriptor descriptor) {
		super(parent, style, false);
		this.descriptor = descriptor;
		initContents();
	}

	@Override
	protected void initContents() {
		setLayout(new GridLayout());
		viewer = new ListViewer(this, SWT.BORDER | SWT.V_SCROLL);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(viewer.getControl());
		viewer.setContentProvider(new ObservableListContentProvider<Object>());
		viewer.setLabelProvider(descriptor != null && descriptor.getLabelProvider() != null ? descriptor.getLabelProvider()
				: new LabelProvider());
	}

	public ListViewer getViewer() {
		return viewer;
	}

	public void setInput(IObservableList<?> list) {
		viewer.setInput(list);
	}
}
