package org.zenlevik.ui.databinding.table;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.zenlevik.ui.controls.BaseComposite;
import org.zenlevik.ui.databinding.DataBindingProvider.ListTarget;
import org.zenlevik.ui.databinding.DataBindingProvider.TableSupport;

/**
 * Table showing the items of a list property bound by a data binding provider, with the columns
 * of its {@link TableDescriptor}.
 */
public class BoundTable extends BaseComposite implements ListTarget {

	private final TableDescriptor descriptor;
	private TableViewer viewer;

	public BoundTable(Composite parent, int style, TableDescriptor descriptor) {
		super(parent, style, false);
		this.descriptor = descriptor;
		initContents();
	}

	@Override
	protected void initContents() {
		setLayout(new GridLayout());
		viewer = new TableViewer(this, SWT.BORDER | SWT.FULL_SELECTION);
		viewer.getTable().setHeaderVisible(true);
		viewer.getTable().setLinesVisible(true);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(viewer.getControl());
		viewer.setContentProvider(new ObservableListContentProvider<Object>());
		final TableSupport support = descriptor.getTableSupport();
		for (final TableDescriptor.Column column : descriptor.getColumns()) {
			TableViewerColumn viewerColumn = new TableViewerColumn(viewer, SWT.NONE);
			viewerColumn.getColumn().setText(column.headerText);
			viewerColumn.getColumn().setWidth(120);
			viewerColumn.setLabelProvider(new ColumnLabelProvider() {
				@Override
				public String getText(Object element) {
					Object value = support.getValue(element, column.propertyName);
					if (value == null) {
						return ""; //$NON-NLS-1$
					}
					return value instanceof String || descriptor.getLabelProvider() == null ? value.toString()
							: descriptor.getLabelProvider().getText(value);
				}
			});
			if (column.cellEditor != null) {
				viewerColumn.setEditingSupport(support.createEditingSupport(viewer,
						column.cellEditor.getCellEditor(viewer, viewerColumn), column.propertyName));
			}
		}
	}

	public TableViewer getViewer() {
		return viewer;
	}

	public void setInput(IObservableList<?> list) {
		viewer.setInput(list);
	}
}
