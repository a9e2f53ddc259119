package org.zenlevik.ui.databinding.javabean;

import org.eclipse.core.databinding.beans.typed.BeanProperties;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.zenlevik.ui.databinding.DataBindingProvider;
import org.zenlevik.ui.databinding.table.TableDescriptor;

/**
 * Binds widgets to the properties of a plain JavaBean, named by property name; changes are set
 * on the bean directly.
 */
public class JavaBeanDataBindingProvider extends DataBindingProvider {

	@Override
	protected IObservableValue<?> observeValue(Object model, String propertyName) {
		return BeanProperties.value(propertyName).observe(model);
	}

	@Override
	protected IObservableList<?> observeList(Object model, String propertyName) {
		return BeanProperties.list(propertyName).observe(model);
	}

	@Override
	public TableSupport createBoundTableSupport(TableDescriptor tableDescriptor) {
		return new TableSupport() {
			public Object getValue(Object row, String propertyName) {
				return BeanProperties.value(propertyName).getValue(row);
			}

			public EditingSupport createEditingSupport(final TableViewer viewer, final CellEditor editor, final String propertyName) {
				return new EditingSupport(viewer) {
					@Override
					protected CellEditor getCellEditor(Object element) {
						return editor;
					}

					@Override
					protected boolean canEdit(Object element) {
						return true;
					}

					@Override
					protected Object getValue(Object element) {
						return BeanProperties.value(propertyName).getValue(element);
					}

					@Override
					protected void setValue(Object element, Object value) {
						BeanProperties.value(propertyName).setValue(element, value);
						viewer.update(element, null);
					}
				};
			}
		};
	}
}
