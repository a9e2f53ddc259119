/*
 * Editable table of constants with four columns: description, name, type and initial value.
 * COLUMN_FEATURES lists the model feature for each column by index, and createColumns,
 * initColumnEditors and the sorters all use those same positions 0 to 3. New rows are created as
 * constants whose names are unique among the constants already held under the container feature.
 * Each new row gets the preferred default primitive type. The container feature must be set before
 * the table lists or creates constants.
 */
package org.zenlevik.designer.ui.variables;

import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.bean.BeanPackage;
import org.zenlevik.core.model.type.PrimitiveType;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.model.variable.Constant;
import org.zenlevik.core.model.variable.VariablePackage;
import org.zenlevik.core.ui.tables.EditableTable;
import org.zenlevik.core.ui.tables.TableColumnFactory;
import org.zenlevik.designer.ui.preferences.UIPreferences;
import org.zenlevik.designer.ui.providers.DescriptionColumnLabelProvider;
import org.zenlevik.ui.providers.CompositeTableLabelProvider;
import org.zenlevik.ui.text.PatternTextVerifier;

/**
 * <p>A table control for displaying a list of model-level constants.</p>
 * 
 */
public class ConstantsTable extends EditableTable {
	
	private static final VariablePackage PACKAGE = VariablePackage.eINSTANCE;
	private static final BeanPackage BEANPACKAGE = BeanPackage.eINSTANCE;
	
	/**
	 * Index order must match the column creation order: 0 description, 1 name, 2 type, 3 initial
	 * value.
	 */
	public static final EStructuralFeature[] COLUMN_FEATURES = new EStructuralFeature[] { 
		BEANPACKAGE.getProperty_Description(),
		BEANPACKAGE.getProperty_Name(),
		PACKAGE.getConstant_DataType(),
		BEANPACKAGE.getProperty_InitialValue()
	};

	/**
	 * Feature of the model object that holds the constants list; set by the owning page before
	 * init.
	 */
	private EStructuralFeature containmentFeature;
	private TableColumn descriptionColumn;
	private TableColumn nameColumn;
	private TableColumn typeColumn;
	private TableColumn initialValueColumn;

	/**
	 * <p>Constructor.</p>
	 */
	public ConstantsTable(Composite parent, int style) {
		super(parent, style);
	}
	
	/**
	 * <p>
	 * Sets the feature under which the edited constants are contained in the table's model.
	 * </p>
	 */
	public void setItemsContainerFeature(EStructuralFeature aFeature) {
		containmentFeature = aFeature;
	}

	
	/**
	 * @see org.zenlevik.core.ui.tables.EditableTable#createColumns(org.eclipse.swt.widgets.Table, org.zenlevik.core.ui.tables.TableColumnFactory)
	 */
	protected void createColumns(Table table, TableColumnFactory factory) {
		// Narrow, unlabeled 20-pixel column used only for the description indicator and its
		// editor.
		descriptionColumn = factory.createFixedSizeColumn("", 20, SWT.LEFT);
		// Weights 3:2:3 share the remaining width among name, type and value.
		nameColumn = factory.createWeightedColumn(Messages.ConstantsTable_nameColumnLabel, 3);
		typeColumn = factory.createWeightedColumn(Messages.ConstantsTable_typeColumnLabel, 2);
		initialValueColumn = factory.createWeightedColumn(Messages.ConstantsTable_valueColumnLabel, 3);
	}
	
	protected List<Constant> getModelConstants() {
		// Reads the list directly from the model through the container feature; a null feature or
		// model would fail here.
		return (List<Constant>) getModel().eGet(getItemsContainerFeature());
	}

	/**
	 * @see org.zenlevik.core.ui.tables.EditableTable#createNewItem()
	 */
	protected IZenlevikElement createNewItem() {
		// The new constant is not added to the list here; the inherited table code receives it as
		// the return value.
		Constant newConstant = (Constant) ZenlevikModelFactory.createInstance(Constant.class);
		
		// the name only needs to be unique among the sibling constants
		String name = ModelUtils.generateUniqueID(Messages.ConstantsTable_newConstantDefaultName,
		        getModelConstants());
		
		// A generated ID is used as the name, so adding several constants in a row gives each a
		// distinct name among its siblings.
		newConstant.setName(name);

		// The default type comes from the user preference, so new constants match the type new
		// variables default to.
		PrimitiveType defaultType = UIPreferences.INSTANCE.getPrimitiveType("editors.defaults.variableType");
		newConstant.setDataType(defaultType.getPrimitiveDataType());
		return newConstant;
	}
	
	protected int getNewItemEditColumn() {
		// After an item is added, editing starts in the name column (index 1).
		return 1;
	}

	/**
	 * @see org.zenlevik.core.ui.tables.BasicTable#getColumnLabelFeatures()
	 */
	protected EStructuralFeature[] getColumnLabelFeatures() {
		return COLUMN_FEATURES;
	}

	/**
	 * @return the EStructuralFeature that represents how child elements of the table's model root type
	 * are contained. 
	 */
	protected EStructuralFeature getItemsContainerFeature() {
		return containmentFeature;
	}


	/**
	 * @see org.zenlevik.core.ui.tables.BasicTable#initColumnEditors(org.zenlevik.core.ui.tables.TableColumnFactory, org.zenlevik.ui.providers.CompositeTableLabelProvider)
	 */
	protected void initColumnEditors(final TableColumnFactory factory, CompositeTableLabelProvider labelProvider) {
		// The description column opens a multi-line dialog editor and shows its own tooltip label
		// in column 0.
		TableViewerColumn descriptionEditor = factory.createMultiLineTextEditorColumn(descriptionColumn, COLUMN_FEATURES[0], Messages.ConstantsTable_descriptionEditorDialogTitle);
		setColumnLabelProvider(0, descriptionEditor, new DescriptionColumnLabelProvider(Messages.ConstantsTable_descriptionColumnTooltip));
		
		// Names accept only alphanumeric input.
		factory.createEditableTextColumn(nameColumn, COLUMN_FEATURES[1], PatternTextVerifier.AlphanumericOnly);
		factory.createColumnSorter(nameColumn, 1, labelProvider);
		
		// The type picker offers only the constant types; it is also given the initial-value
		// feature.
		factory.createPrimitiveTypeSelectionColumn(typeColumn, PrimitiveType.CONSTANT_TYPES, PACKAGE.getConstant_DataType(), BEANPACKAGE.getProperty_InitialValue());
		factory.createColumnSorter(typeColumn, 2, labelProvider);
		
		// The value column uses custom editing support, so its editor can change with each row's
		// data type.
		createValueColumnEditor(factory);
		factory.createColumnSorter(initialValueColumn, 3, labelProvider);
	}
	
	protected TableViewerColumn createValueColumnEditor(TableColumnFactory factory) {
		TableViewerColumn viewerColumn = factory.createViewerColumn(initialValueColumn);
		// The table itself is passed as the editing-domain provider, so edits go through the
		// table's domain.
		EditingSupport editSupport =
				new PrimitiveValueEditingSupport(
						getTableViewer(),
						this,
						BEANPACKAGE.getProperty_InitialValue());
		viewerColumn.setEditingSupport(editSupport);
		return viewerColumn;
	}

	protected int[] getNonFocusableColumns() {
		// A new int[1] holds the single index 0, so only the description column is skipped for
		// keyboard focus.
		return new int[1];
	}
}
