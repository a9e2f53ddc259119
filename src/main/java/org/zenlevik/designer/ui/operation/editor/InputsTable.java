/*
 * Editable table of a method's formal arguments, one row per VariableDeclaration. Each row has
 * columns for description, name, data type, collection flag and collection type. The rows come
 * from whatever feature setItemsContainerFeature supplied, read off the model with eGet. New rows
 * get the preferred default primitive type and a unique Input_ name. Column indexes must line up
 * in three places: the creation order in createColumns, COLUMN_FEATURES, and the indexes passed to
 * setColumnLabelProvider and getNonFocusableColumns. setModel also feeds the model into the
 * type-selection context, so column editors must be initialized before a model is set.
 */
package org.zenlevik.designer.ui.operation.editor;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.bean.BeanPackage;
import org.zenlevik.core.model.context.ContextFactory;
import org.zenlevik.core.model.context.ModelAndJavaContext;
import org.zenlevik.core.model.type.PrimitiveType;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.model.variable.VariableDeclaration;
import org.zenlevik.core.model.variable.VariablePackage;
import org.zenlevik.core.ui.dialogs.CollectionTypeDialog;
import org.zenlevik.core.ui.providers.ZenlevikElementLabelProvider;
import org.zenlevik.core.ui.tables.EditableTable;
import org.zenlevik.core.ui.tables.TableColumnFactory;
import org.zenlevik.designer.ui.preferences.UIPreferences;
import org.zenlevik.designer.ui.providers.CollectionTypeColumnLabelProvider;
import org.zenlevik.designer.ui.providers.DescriptionColumnLabelProvider;
import org.zenlevik.ui.providers.CompositeTableLabelProvider;
import org.zenlevik.ui.providers.EMFCheckboxLabelProvider;
import org.zenlevik.ui.text.PatternTextVerifier;

/**
 * A table editor for the list of method inputs (method formal arguments). The feature to use for containment is set with a
 * call to <code>setItemsContainerFeature(EStructuralFeature feature)</code>.
 * 
 */
public class InputsTable extends EditableTable
{
    private static final VariablePackage PACKAGE = VariablePackage.eINSTANCE;
    /**
     * Both constants must be declared before COLUMN_FEATURES, because static fields initialize in
     * textual order. If the array came first, it would read a null BEANPACKAGE and fail.
     */
    private static final BeanPackage BEANPACKAGE = BeanPackage.eINSTANCE;

    /**
     * a list used to set properties displayed in the table columns.
     */
    public static final EStructuralFeature[] COLUMN_FEATURES = {
        BEANPACKAGE.getProperty_Description(), BEANPACKAGE.getProperty_Name(),
        PACKAGE.getVariableDeclaration_DataType(), BEANPACKAGE.getProperty_Collection(),
        BEANPACKAGE.getProperty_CollectionType() };

    /**
     * the EStructuralFeature to use to add new associations
     */
    private EStructuralFeature containmentFeature;

    /**
     * used to provide values for the datatype editor dialog
     */
    private ModelAndJavaContext dataTypeContext;

    // columns
    private TableColumn descriptionColumn;
    /**
     * Created in createColumns in index order 0 to 4: description, name, type, collection,
     * collection type.
     */
    private TableColumn nameColumn;
    private TableColumn typeColumn;
    private TableColumn collectionColumn;
    private TableColumn collectionTypeColumn;

    public InputsTable(Composite parent, int style)
    {
        super(parent, style);
    }

    /**
     * Allows to reset the feature used to add new associations.
     * 
     * @param feature
     *            the new feature
     */
    public void setItemsContainerFeature(EStructuralFeature feature)
    {
        // Until this is called the feature is null. getModelVariables, and so createNewItem, would
        // then pass null to eGet.
        containmentFeature = feature;
    }

    @Override
    protected void createColumns(Table table, TableColumnFactory tcFactory)
    {
        // create columns
        descriptionColumn = tcFactory.createFixedSizeColumn("", 20, SWT.LEFT); //$NON-NLS-1$
        // Name and type share the free width 3 to 2, so the name column gets three fifths of it.
        // Description and collection type are fixed at 20 pixels with empty headers.
        nameColumn = tcFactory.createWeightedColumn(org.zenlevik.designer.ui.variables.Messages.VariablesTable_nameColumnLabel, 3);
        typeColumn = tcFactory.createWeightedColumn(org.zenlevik.designer.ui.variables.Messages.VariablesTable_typeColumnLabel, 2);
        collectionColumn = tcFactory.createFixedSizeColumn(org.zenlevik.designer.ui.variables.Messages.VariablesTable_collectionColumnLabel,
                                                           SWT.CENTER);
        collectionTypeColumn = tcFactory.createFixedSizeColumn("", 20, SWT.LEFT); //$NON-NLS-1$
    }

    protected List<VariableDeclaration> getModelVariables()
    {
        // Unchecked cast: the container feature must hold VariableDeclaration elements.
        return (List<VariableDeclaration>)getModel().eGet(getItemsContainerFeature());
    }

    @Override
    protected IZenlevikElement createNewItem()
    {
        // The new input takes its data type from the editors.defaults.variableType preference. Its
        // name is a generated ID with prefix Input_, made unique against the current inputs.
        VariableDeclaration newVariable = ZenlevikModelFactory.createInstance(VariableDeclaration.class);
        PrimitiveType defaultType = UIPreferences.INSTANCE.getPrimitiveType("editors.defaults.variableType"); //$NON-NLS-1$
        newVariable.setDataType(defaultType.getPrimitiveDataType());

        String name = ModelUtils.generateUniqueID("Input_", getModelVariables()); //$NON-NLS-1$
        newVariable.setName(name);
        return newVariable;
    }

    @Override
    protected int getNewItemEditColumn()
    {
        // Index 1 is the name column, given by createColumns order.
        return 1;
    }

    @Override
    protected EStructuralFeature[] getColumnLabelFeatures()
    {
        // Entry i is the feature behind column i, in the same order as createColumns.
        return COLUMN_FEATURES;
    }

    /**
     * Returns the EStructuralFeature used to add new associations to the table.
     * 
     * @return the feature set with <code>setItemsContainerFeature</code>.
     */
    protected EStructuralFeature getItemsContainerFeature()
    {
        return containmentFeature;
    }

    @Override
    protected void initColumnEditors(TableColumnFactory tcFactory, CompositeTableLabelProvider labelProvider)
    {
        TableViewerColumn column;

        // DESCRIPTION column
        column = tcFactory.createMultiLineTextEditorColumn(descriptionColumn,
                                                           BEANPACKAGE.getProperty_Description(),
                                                           org.zenlevik.designer.ui.variables.Messages.VariablesTable_descriptionDialogTitle);
        // Column 0 shows the description through a label provider carrying a tooltip message. It
        // is edited in a multi-line text dialog.
        setColumnLabelProvider(0, column,
                               new DescriptionColumnLabelProvider(org.zenlevik.designer.ui.variables.Messages.VariablesTable_descriptionColumnTooltip));

        // NAME column
        tcFactory.createEditableTextColumn(nameColumn, BEANPACKAGE.getProperty_Name(), PatternTextVerifier.AlphanumericOnly);

        // TYPE column (datatype selection)
        dataTypeContext = (ModelAndJavaContext)ContextFactory.createBeanContext(null);
        // The context is created with no element. setModel supplies the edited element later, so
        // type choices follow the current model. The last argument is null because inputs have no
        // variable path, unlike outputs.
        column = tcFactory.createTypeSelectionColumn(typeColumn,
                                                     dataTypeContext,
                                                     PACKAGE.getVariableDeclaration_DataType(),
                                                     null);
        setColumnLabelProvider(2, column, ZenlevikElementLabelProvider.DEFAULT_INSTANCE);

        // COLLECTION checkbox column
        column = tcFactory.createToggleColumn(collectionColumn, BEANPACKAGE.getProperty_Collection());
        // COLUMN_FEATURES[3] is the same Property collection feature the toggle column edits.
        setColumnLabelProvider(3, column, new EMFCheckboxLabelProvider(COLUMN_FEATURES[3]));

        // COLLECTION TYPE column
        column = tcFactory.createModelDialogEditorColumn(collectionTypeColumn, null, new CollectionTypeDialog(getShell()));
        // The collection type is edited only through CollectionTypeDialog, with no bound feature
        // passed to the column.
        setColumnLabelProvider(4, column,
                               new CollectionTypeColumnLabelProvider(org.zenlevik.designer.ui.variables.Messages.InputsTable_clickToEditInstruction));

    }

    @Override
    protected int[] getNonFocusableColumns()
    {
        // Excludes the description, collection and collection type columns. These are edited
        // through a dialog or a toggle rather than typed text.
        return new int[] {
            0, 3, 4 };
    }

    @Override
    public void setModel(EObject model)
    {
        // A model that is not an IZenlevikElement leaves the previous element in the context.
        // dataTypeContext must already be assigned here.
        if (model instanceof IZenlevikElement) {
            dataTypeContext.setZenlevikElement((IZenlevikElement)model);
        }
        super.setModel(model);
    }
}
