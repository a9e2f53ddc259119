package org.zenlevik.ui.providers;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Image;

/**
 * Table label provider whose columns can each be given their own label provider; the other
 * columns are labelled by the subclass.
 */
public abstract class CompositeTableLabelProvider extends CellLabelProvider implements ITableLabelProvider {

	private final Map<Integer, ILabelProvider> columnProviders = new HashMap<Integer, ILabelProvider>();

	public void setColumnLabelProvider(int columnIndex, ILabelProvider provider) {
		columnProviders.put(Integer.valueOf(columnIndex), provider);
	}

	public String getColumnText(Object element, int columnIndex) {
		ILabelProvider provider = columnProviders.get(Integer.valueOf(columnIndex));
		return provider != null ? provider.getText(getColumnValue(element, columnIndex)) : doGetColumnText(element, columnIndex);
	}

	public Image getColumnImage(Object element, int columnIndex) {
		ILabelProvider provider = columnProviders.get(Integer.valueOf(columnIndex));
		return provider != null ? provider.getImage(getColumnValue(element, columnIndex)) : doGetColumnImage(element, columnIndex);
	}

	/**
	 * Returns the value that the column shows for the row, which the column's own label provider
	 * is given; the row itself by default.
	 */
	protected Object getColumnValue(Object element, int columnIndex) {
		return element;
	}

	protected abstract String doGetColumnText(Object element, int columnIndex);

	protected Image doGetColumnImage(Object element, int columnIndex) {
		return null;
	}

	@Override
	public void update(ViewerCell cell) {
		String text = getColumnText(cell.getElement(), cell.getColumnIndex());
		cell.setText(text == null ? "" : text); //$NON-NLS-1$
		cell.setImage(getColumnImage(cell.getElement(), cell.getColumnIndex()));
	}
}
