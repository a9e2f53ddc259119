/*
 * Shows and edits the variable declarations held in one list-valued feature of a model object,
 * with one row per variable and columns for description, name, data type, collection flag and
 * collection type. createColumns builds the five columns. initColumnEditors then binds an editor
 * and a label provider to each column, in the same index order as COLUMN_FEATURES.
 * setItemsContainerFeature has to be called before rows are read or added, because
 * getModelVariables looks up the list through that feature. setModel binds the data type context
 * that initColumnEditors creates, so the editors must exist before a model element is set.
 */
package org.zenlevik.designer.ui.namedquery.editor;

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
import org.zenlevik.core.model.bean.Modifier;
import org.zenlevik.core.model.context.ContextFactory;
import org.zenlevik.core.model.context.ModelAndJavaContext;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.type.PrimitiveType;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.model.variable.VariableDeclaration;
import org.zenlevik.core.model.variable.VariablePackage;
import org.zenlevik.core.ui.dialogs.CollectionTypeDialog;
import org.zenlevik.core.ui.providers.ZenlevikElementLabelProvider;
import org.zenlevik.core.ui.tables.EditableTable;
import org.zenlevik.core.ui.tables.TableColumnFactory;
import org.zenlevik.designer.ui.namedquery.Messages;
import org.zenlevik.designer.ui.preferences.UIPreferences;
import org.zenlevik.designer.ui.providers.CollectionTypeColumnLabelProvider;
import org.zenlevik.designer.ui.providers.DescriptionColumnLabelProvider;
import org.zenlevik.ui.providers.CompositeTableLabelProvider;
import org.zenlevik.ui.providers.EMFCheckboxLabelProvider;
import org.zenlevik.ui.text.PatternTextVerifier;

@SuppressWarnings("restriction")
public class VariablesTable extends EditableTable
{
    private static final VariablePackage PACKAGE = VariablePackage.eINSTANCE;
    private static final BeanPackage BEANPACKAGE = BeanPackage.eINSTANCE;

    /**
     * Feature shown in each column, indexed like the columns: 0 description, 1 name, 2 data type,
     * 3 collection flag, 4 collection type. initColumnEditors reads index 3 from here for the
     * checkbox label.
     */
    public static final EStructuralFeature[] COLUMN_FEATURES = new EStructuralFeature[] {
        BEANPACKAGE.getProperty_Description(), BEANPACKAGE.getProperty_Name(), 
        PACKAGE.getVariableDeclaration_DataType(), BEANPACKAGE.getProperty_Collection(),
        BEANPACKAGE.getProperty_CollectionType() };

    /**
     * Feature of the model whose value is the list of variables; it stays null until
     * setItemsContainerFeature is called.
     */
    private EStructuralFeature containmentFeature;
    
    /**
     * Type lookup context shared with the type selection column. initColumnEditors creates it with
     * no element, and setModel points it at each new model element.
     */
    private ModelAndJavaContext dataTypeContext;
    
    private TableColumn descriptionColumn, nameColumn, typeColumn, collectionColumn, collectionTypeColumn; 
    private String idPrefix;

    public VariablesTable(Composite parent, int style)
    {
        super(parent, style, 1024, false);
        initContents();
    }

    public void setItemsContainerFeature(EStructuralFeature aFeature)
    {
        containmentFeature = aFeature;
    }
    
    @SuppressWarnings("synthetic-access")
    @Override
    protected void createColumns(Table table, TableColumnFactory factory)
    {
        // Narrow column at index 0 with no header, for the description; column 4 is built the same
        // way for the collection type.
        descriptionColumn = factory.createFixedSizeColumn("", 20, SWT.LEFT); //$NON-NLS-1$
        nameColumn = factory.createWeightedColumn( Messages.VariablesTable_nameColumnLabel, 3);
        typeColumn = factory.createWeightedColumn(Messages.VariablesTable_typeColumnLabel, 2);
        collectionColumn = factory.createFixedSizeColumn(Messages.VariablesTable_collectionColumnLabel, SWT.CENTER);
        collectionTypeColumn = factory.createFixedSizeColumn("", 20, SWT.LEFT); //$NON-NLS-1$
    }

    @SuppressWarnings("unchecked")
    protected List<VariableDeclaration> getModelVariables() {
        // The cast is unchecked, so the container feature must be a many-valued feature whose
        // elements are VariableDeclaration objects.
        return (List<VariableDeclaration>) getModel().eGet(getItemsContainerFeature());
    }

    @Override
    protected IZenlevikElement createNewItem()
    {
        VariableDeclaration newVariable = ZenlevikModelFactory.createInstance(VariableDeclaration.class);
        // The default data type comes from the UI preference under this key, so a new row starts
        // with the preferred primitive type.
        PrimitiveType defaultType = UIPreferences.INSTANCE.getPrimitiveType("editors.defaults.variableType"); //$NON-NLS-1$
        newVariable.setDataType( defaultType.getPrimitiveDataType() );
        // ModelUtils derives the name from the id prefix and the variables already in the list.
        String name = ModelUtils.generateUniqueID(getIdPrefix(), getModelVariables());
        newVariable.setName(name);
        newVariable.getModifiers().add(Modifier.PRIVATE);
        return newVariable;
    }

    @Override
    protected int getNewItemEditColumn() {
        // Index 1 is the name column, so a newly added row opens straight into editing its name.
        return 1;
    }

    @Override
    protected EStructuralFeature[] getColumnLabelFeatures()
    {
        return COLUMN_FEATURES;
    }

    protected EStructuralFeature getItemsContainerFeature()
    {
        return containmentFeature;
    }

    @SuppressWarnings("synthetic-access")
    @Override
    protected void initColumnEditors(TableColumnFactory factory, CompositeTableLabelProvider labelProvider) {
        TableViewerColumn column = factory.createMultiLineTextEditorColumn(descriptionColumn, BEANPACKAGE.getProperty_Description(), Messages.VariablesTable_descriptionDialogTitle);
        setColumnLabelProvider(0, column, new DescriptionColumnLabelProvider(Messages.VariablesTable_descriptionColumnTooltip));
        
        // The pattern verifier limits typed names to alphanumeric characters.
        factory.createEditableTextColumn(nameColumn, BEANPACKAGE.getProperty_Name(), PatternTextVerifier.AlphanumericOnly);
        
        // The context starts with a null element; setModel later binds it to the edited element.
        dataTypeContext = (ModelAndJavaContext) ContextFactory.createModelAndJavaContext(null, CommonZenlevikTypes.DATATYPE);
        column = factory.createTypeSelectionColumn(typeColumn, dataTypeContext, PACKAGE.getVariableDeclaration_DataType(), null);
        setColumnLabelProvider(2, column, ZenlevikElementLabelProvider.DEFAULT_INSTANCE);
        
        column = factory.createToggleColumn(collectionColumn, BEANPACKAGE.getProperty_Collection());
        setColumnLabelProvider(3, column, new EMFCheckboxLabelProvider(COLUMN_FEATURES[3]));
        
        // The collection type column has no feature of its own; its value is edited through a
        // CollectionTypeDialog opened on the table's shell.
        column = factory.createModelDialogEditorColumn(collectionTypeColumn, null, new CollectionTypeDialog(getShell()));
        setColumnLabelProvider(4, column, new CollectionTypeColumnLabelProvider(Messages.VariablesTable_clickToEditInstruction));
    }

    @Override
    protected int[] getNonFocusableColumns() {
        // Reports the description column (0) and the collection checkbox column (3) as
        // non-focusable.
        return new int[] { 0, 3 };
    }

    @Override
    public void setModel(EObject model) {
        // The type context is bound before the superclass takes the model, so type selection
        // resolves against the current element; models that are not IZenlevikElement leave the
        // earlier binding in place.
        if(model instanceof IZenlevikElement)
            dataTypeContext.setZenlevikElement((IZenlevikElement) model);
        super.setModel(model);
    }

    /**
     * Prefix that createNewItem uses when generating names for new variables; it is null until
     * setIdPrefix is called.
     */
    public String getIdPrefix()
    {
        return idPrefix;
    }

    public void setIdPrefix(String idPrefix)
    {
        this.idPrefix = idPrefix;
    }
    
}
