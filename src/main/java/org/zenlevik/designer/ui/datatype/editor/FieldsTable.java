/*
 * Editable table for the fields of a DataType, with five columns: description, name, type,
 * collection and primary key. Each column is bound to the feature at the same index in
 * COLUMN_FEATURES, and those indexes recur in the non-focusable list, the sorters, the label
 * providers and the new-row edit column. The type and collection editors use command factories
 * that clear the primary-key flag when it no longer fits. The primary-key toggle is gated by
 * PrimaryKeyEditPolicy. New rows get a unique name, the preferred default type and a private
 * modifier.
 */
package org.zenlevik.designer.ui.datatype.editor;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.bean.BeanPackage;
import org.zenlevik.core.model.bean.Modifier;
import org.zenlevik.core.model.data.DataPackage;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.data.Field;
import org.zenlevik.core.model.type.PrimitiveType;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.ui.tables.EditableTable;
import org.zenlevik.core.ui.tables.TableColumnFactory;
import org.zenlevik.designer.ui.datatype.Messages;
import org.zenlevik.designer.ui.preferences.UIPreferences;
import org.zenlevik.designer.ui.providers.DescriptionColumnLabelProvider;
import org.zenlevik.ui.images.ImageId;
import org.zenlevik.ui.images.SharedImages;
import org.zenlevik.ui.providers.CompositeTableLabelProvider;
import org.zenlevik.ui.providers.EMFCheckboxLabelProvider;
import org.zenlevik.ui.text.PatternTextVerifier;

/**
 * This table is used to create usual Field elements
 *
 */
public class FieldsTable extends EditableTable {
	public static final DataPackage PACKAGE = DataPackage.eINSTANCE;
	public static final BeanPackage BEANPACKAGE = BeanPackage.eINSTANCE;
	/**
	 * The order must match the column order built in createColumns; indexes 3 and 4 are read
	 * directly when the checkbox label providers are built.
	 */
	public static final EStructuralFeature[] COLUMN_FEATURES = new EStructuralFeature[] {
		BEANPACKAGE.getProperty_Description(),
		BEANPACKAGE.getProperty_Name(),
		PACKAGE.getField_DataType(), 	
		BEANPACKAGE.getProperty_Collection(),
		PACKAGE.getField_PrimaryKey()	
	};
	
	protected TableColumn descriptionColumn;
	protected TableColumn nameColumn;
	protected TableColumn typeColumn;
	protected TableColumn collectionColumn;
	protected TableColumn primaryKeyColumn;
	
	public FieldsTable(Composite parent, int style) {
		super(parent, style);
	}

	public FieldsTable(Composite parent, int style, int buttonsPosition) {
		super(parent, style, buttonsPosition);
	}

	protected void createColumns(Table table, TableColumnFactory columnFactory) {
		// The description column has an empty header; its tooltip explains it, and its cells show
		// a description marker through DescriptionColumnLabelProvider.
		descriptionColumn = columnFactory.createFixedSizeColumn("",
				20, SWT.LEFT);
		descriptionColumn.setToolTipText(Messages.FieldsTable_descriptionColumnTooltip);
		
		nameColumn = columnFactory.createWeightedColumn(Messages.FieldsTable_nameColumnLabel, 1);
		typeColumn = columnFactory.createWeightedColumn(Messages.FieldsTable_typeColumnLabel, 1);
		collectionColumn = columnFactory.createFixedSizeColumn(Messages.FieldsTable_collectionColumnLabel, 
				SWT.CENTER);
		Image keyImage = SharedImages.getInstance().getImage(ImageId.EDIT_SMALL__KEY);
		// The primary-key column uses the key image as its header in place of a text label.
		primaryKeyColumn = columnFactory.createFixedSizeColumn(keyImage, 
				Messages.FieldsTable_primaryKeyColumnTooltip, 30);
	}

	protected EStructuralFeature[] getColumnLabelFeatures() {
		return COLUMN_FEATURES;
	}
	
	protected EStructuralFeature getItemsContainerFeature() {
		return PACKAGE.getDataType_Fields();
	}

	protected int[] getNonFocusableColumns() {
		// Indexes 0, 3 and 4 are the description, collection and primary-key columns, which are
		// edited through a dialog or a toggle rather than typed text.
		return new int[] {0, 3, 4};
	}

	@Override
	protected void initColumnEditors(TableColumnFactory columnFactory,
			CompositeTableLabelProvider labelProvider) {
		TableViewerColumn viewerColumn = columnFactory
				.createMultiLineTextEditorColumn(descriptionColumn, BEANPACKAGE.getProperty_Description(), 
						Messages.FieldsTable_descriptionDialogTitle);
		setColumnLabelProvider(0, viewerColumn, 
				new DescriptionColumnLabelProvider(Messages.FieldsTable_descriptionColumnTooltip));

		// Names are limited to alphanumeric input by PatternTextVerifier.AlphanumericOnly.
		columnFactory.createEditableTextColumn(nameColumn, BEANPACKAGE.getProperty_Name(),
				PatternTextVerifier.AlphanumericOnly);

		// Sorter indexes 1 and 2 match the positions of the name and type columns.
		columnFactory.createColumnSorter(nameColumn, 1, labelProvider);

		createFieldTypeEditor(columnFactory);

		columnFactory.createColumnSorter(typeColumn, 2, labelProvider);
		
		createCollectionColumnEditor(columnFactory);
		createPrimaryKeyEditor(columnFactory);
	}

	protected TableViewerColumn createFieldTypeEditor(TableColumnFactory columnFactory) {
		TableViewerColumn typeViewerColumn = columnFactory.createPrimitiveTypeSelectionColumn(typeColumn, 
				PrimitiveType.VALUES, PACKAGE.getField_DataType(), null);
		// Type edits go through FieldTypeEditCommandFactory, so choosing a type that cannot be a
		// key also clears the key flag.
		columnFactory.getEditingSupport(typeViewerColumn).setCommandFactory(FieldTypeEditCommandFactory.INSTANCE);
		return typeViewerColumn;
	}
	
	protected TableViewerColumn createCollectionColumnEditor(TableColumnFactory columnFactory) {
		TableViewerColumn collectionCol = columnFactory.createToggleColumn(collectionColumn, BEANPACKAGE.getProperty_Collection());
		// Collection toggles go through CollectionFieldEditCommandFactory, so marking a field as a
		// collection clears its key flag.
		columnFactory.getEditingSupport(collectionCol).setCommandFactory(CollectionFieldEditCommandFactory.INSTANCE);
		setColumnLabelProvider(3, collectionCol, 
				new EMFCheckboxLabelProvider(COLUMN_FEATURES[3]));
		return collectionCol;
	}

	protected TableViewerColumn createPrimaryKeyEditor(TableColumnFactory columnFactory) {
		TableViewerColumn primaryKeyCol = columnFactory.createToggleColumn(primaryKeyColumn, PACKAGE.getField_PrimaryKey());
		// The same policy gates editing and is passed to the label provider, so the checkbox
		// display agrees with whether the cell can be edited.
		columnFactory.getEditingSupport(primaryKeyCol).setCellEditablePolicy(PrimaryKeyEditPolicy.INSTANCE);
		setColumnLabelProvider(4, primaryKeyCol, 
				new EMFCheckboxLabelProvider(COLUMN_FEATURES[4], PrimaryKeyEditPolicy.INSTANCE, null));
		return primaryKeyCol;
	}

	@Override
	protected IZenlevikElement createNewItem() {
		Field newField = (Field)ZenlevikModelFactory.createInstance(Field.class);
		// Generates a name with the field_ prefix that does not clash with the type's existing
		// fields; the cast assumes the table's model is a DataType.
		String name = ModelUtils.generateUniqueID("field_", //$NON-NLS-1$
				((DataType)getModel()).getFields());
		newField.setName(name);
		// The default type comes from the editors.defaults.fieldType preference, so new rows
		// follow the user's settings.
		PrimitiveType defaultType = UIPreferences.INSTANCE.getPrimitiveType("editors.defaults.fieldType"); //$NON-NLS-1$
		newField.setDataType(defaultType.getPrimitiveDataType());
		newField.getModifiers().add(Modifier.PRIVATE);
		
		return newField;
	}
	@Override
	protected int getNewItemEditColumn() {
		// Index 1 is the name column, so a newly added row opens with its name ready to edit.
		return 1;
	}
	
	public DataType getModel() {
		return (DataType)super.getModel();
	}
}
