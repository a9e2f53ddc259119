package org.zenlevik.ui.providers;

import org.eclipse.core.databinding.observable.map.IMapChangeListener;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;

/**
 * Table label provider taking column i's text from the i-th observable map (row to feature
 * value), shown through a default label provider. A change in a map refreshes the changed rows.
 */
public class ObservableMapTableLabelProvider extends CompositeTableLabelProvider {

	/**
	 * While set, dispose leaves the maps and the listeners alone: the provider is shared by the
	 * viewer and its columns, which dispose it more than once while the table is being set up.
	 */
	public boolean ignoreDispose = true;

	private final IObservableMap<?, ?>[] maps;
	private final ILabelProvider defaultProvider;
	private final IMapChangeListener<Object, Object> mapListener = event -> fireLabelProviderChanged(
			new LabelProviderChangedEvent(ObservableMapTableLabelProvider.this, event.diff.getChangedKeys().toArray()));

	@SuppressWarnings("unchecked")
	public ObservableMapTableLabelProvider(IObservableMap<?, ?>[] maps, ILabelProvider defaultProvider) {
		this.maps = maps;
		this.defaultProvider = defaultProvider;
		for (IObservableMap<?, ?> map : maps) {
			((IObservableMap<Object, Object>) map).addMapChangeListener(mapListener);
		}
	}

	@Override
	protected Object getColumnValue(Object element, int columnIndex) {
		return columnIndex < maps.length ? maps[columnIndex].get(element) : element;
	}

	@Override
	protected String doGetColumnText(Object element, int columnIndex) {
		if (columnIndex >= maps.length) {
			return ""; //$NON-NLS-1$
		}
		Object value = maps[columnIndex].get(element);
		if (value == null) {
			return ""; //$NON-NLS-1$
		}
		if (value instanceof String || defaultProvider == null) {
			return value.toString();
		}
		String text = defaultProvider.getText(value);
		return text == null ? value.toString() : text;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void dispose() {
		if (!ignoreDispose) {
			for (IObservableMap<?, ?> map : maps) {
				if (!map.isDisposed()) {
					((IObservableMap<Object, Object>) map).removeMapChangeListener(mapListener);
					map.dispose();
				}
			}
			super.dispose();
		}
	}
}
