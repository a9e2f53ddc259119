/*
 * Provides the editable table of a data type's relationships, one row per entry of the model's
 * relationships list. createColumns makes five columns in a fixed order: description, cardinality,
 * target data type, name and inverse relationship. getColumnLabelFeatures, the sorter indexes,
 * setColumnLabelProvider and getNewItemEditColumn all refer to columns by that position, so the
 * order must stay in step everywhere. New rows come from createNewItem, which asks the user for a
 * target data type.
 */
package org.zenlevik.designer.ui.datatype.editor;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IFilter;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.bean.BeanPackage;
import org.zenlevik.core.model.bean.Modifier;
import org.zenlevik.core.model.context.ContextFactory;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.model.data.Cardinality;
import org.zenlevik.core.model.data.DataPackage;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.data.Relationship;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.ui.dialogs.ZenlevikObjectSelectionDialog;
import org.zenlevik.core.ui.tables.EditableTable;
import org.zenlevik.core.ui.tables.TableColumnFactory;
import org.zenlevik.designer.ui.datatype.Messages;
import org.zenlevik.designer.ui.providers.DescriptionColumnLabelProvider;
import org.zenlevik.ui.providers.CompositeTableLabelProvider;
import org.zenlevik.ui.providers.EObjectContentProvider;
import org.zenlevik.ui.tables.EMFEditingSupport;
import org.zenlevik.ui.text.PatternTextVerifier;

/**
 * A {@link EditableTable} to configure the relationships for a DataType.
 * 
 */
public class RelationshipsTable extends EditableTable
{
    /**
     * These column handles are created in createColumns and used again by initColumnEditors to
     * attach editors and sorters, so createColumns must run first.
     */
    private TableColumn descriptionColumn;
    private TableColumn targetDataTypeColumn;
    private TableColumn cardinalityColumn;
    private TableColumn nameColumn;
    private TableColumn inverseRelationshipColumn;
        
    /**
     * Filter to use for the inverse relationship field.
     */
    private class InverseRelationshipFilter implements IFilter
    {
        public boolean select( Object toTest )
        {
            // Keeps only relationships that point back at the data type being edited. For example,
            // when Order is edited, a Customer relationship targeting Order passes and one
            // targeting Address does not. Input that is not a Relationship throws
            // ClassCastException.
            Relationship rel = (Relationship)toTest;
            DataType inverseDataType = rel.getTargetDataType();
            return ModelUtils.representSameObject( getModel(),inverseDataType);            
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public RelationshipsTable( Composite parent,
                               int style )
    {
        super(parent, style);
    }

    /**
     * {@inheritDoc}
     */
    public RelationshipsTable( Composite parent,
                               int style,
                               int buttonsPosition )
    {
        super(parent, style, buttonsPosition);
    }

    @Override
    public DataType getModel()
    {
        // The table model is treated as a DataType, and a model of any other type makes this cast
        // fail.
        return (DataType) super.getModel();
    }

    @Override
    protected void createColumns( Table table, TableColumnFactory factory )
    {
        // Index 0 is a narrow, unlabelled 20-pixel column for the description, and its tooltip
        // carries its meaning.
        descriptionColumn = factory.createFixedSizeColumn("",20, SWT.LEFT); //$NON-NLS-1$
        descriptionColumn.setToolTipText(Messages.RelationshipsTable_descriptionColumnTooltip);
        cardinalityColumn = factory.createFixedSizeColumn("1/n",75,SWT.LEFT); //$NON-NLS-1$
        cardinalityColumn.setToolTipText(Messages.RelationshipsTable_cardinalityColumnLabel);
        // The three weighted columns have the same weight of 1, so they share equally the width
        // left after the 20- and 75-pixel fixed columns.
        targetDataTypeColumn = factory.createWeightedColumn(Messages.RelationshipsTable_targetDataTypeColumnLabel,1);
        nameColumn = factory.createWeightedColumn(Messages.RelationshipsTable_nameColumnLabel,1);
        inverseRelationshipColumn = factory.createWeightedColumn(Messages.RelationshipsTable_inverseRelationshipColumnLabel,1);
    }

    @Override
    protected IZenlevikElement createNewItem()
    {
        Relationship newRelationship = null;
        // The dialog lists data types from the project context of the edited data type. Cancelling
        // leaves newRelationship null, and that null is what the method returns.
        IModelContext context = ContextFactory.createProjectContext(getModel(),CommonZenlevikTypes.DATATYPE);
        ZenlevikObjectSelectionDialog dialog = new ZenlevikObjectSelectionDialog(getShell(),context,false);
        if(dialog.open() == Window.OK)
        {
            DataType dataType = (DataType)dialog.getSelectedObject();
            newRelationship = (Relationship)ZenlevikModelFactory.createInstance(Relationship.class);
            newRelationship.setTargetDataType(dataType);
            // The default name is the target's display string in lower case, so a target shown as
            // CustomerAccount gives customeraccount. This name is not run through the
            // alphanumeric-only verifier that the name column editor uses.
            newRelationship.setName(dataType.getDisplayString().toLowerCase());
            newRelationship.getModifiers().add(Modifier.PRIVATE);
        }
        return newRelationship;
    }

    @Override
    protected int getNewItemEditColumn()
    {
        // Column 3 is the name column, so the new row's name is the cell offered for editing.
        return 3;
    }

    @Override
    protected EStructuralFeature[] getColumnLabelFeatures()
    {
        // Lists the label features in column order 0 to 4, matching createColumns.
        return new EStructuralFeature[] {
                BeanPackage.eINSTANCE.getProperty_Description(),
                DataPackage.eINSTANCE.getRelationship_Cardinality(),
                DataPackage.eINSTANCE.getRelationship_TargetDataType(),
                BeanPackage.eINSTANCE.getProperty_Name(),
                DataPackage.eINSTANCE.getRelationship_ReverseRelationship()
        };
    }

    protected EStructuralFeature getItemsContainerFeature()
    {
        return DataPackage.eINSTANCE.getDataType_Relationships();
    }

    @Override
    protected int[] getNonFocusableColumns()
    {
        // A new one-element array holds 0 by default, so only the description column at index 0 is
        // non-focusable.
        return new int[1];
    }
    
    @Override
    protected void initColumnEditors( TableColumnFactory factory, CompositeTableLabelProvider labelProvider )
    {
        final DataPackage pkg = DataPackage.eINSTANCE;
        final BeanPackage beanpkg = BeanPackage.eINSTANCE;
        TableViewerColumn column = factory.createMultiLineTextEditorColumn(descriptionColumn, beanpkg.getProperty_Description(), Messages.RelationshipsTable_descriptionDialogTitle);
        // Column 0 gets its own label provider for the description tooltip and receives no sorter.
        setColumnLabelProvider( 0, column, new DescriptionColumnLabelProvider( Messages.RelationshipsTable_descriptionColumnTooltip ));        
        factory.createDropDownListColumn(cardinalityColumn, pkg.getRelationship_Cardinality(), Cardinality.VALUES, false);
        factory.createColumnSorter(cardinalityColumn, 1, labelProvider);
        // The target data type column gets a sorter, but no editor is created for it here.
        factory.createColumnSorter(targetDataTypeColumn, 2, labelProvider);
        factory.createEditableTextColumn(nameColumn, beanpkg.getProperty_Name(), PatternTextVerifier.AlphanumericOnly);
        factory.createColumnSorter(nameColumn, 3, labelProvider);
        // The provider is given the path of relationship target data type and then that type's
        // relationships, and its candidates are narrowed by InverseRelationshipFilter.
        EObjectContentProvider relationshipsProvider = new EObjectContentProvider(new InverseRelationshipFilter(),new EStructuralFeature [] {
            pkg.getRelationship_TargetDataType(),
            pkg.getDataType_Relationships()   
        });
        // Adds NULL_VALUE to the choices so the inverse relationship can be left unset.
        relationshipsProvider.includeNullValue(EMFEditingSupport.NULL_VALUE);
        factory.createDropDownListColumn(inverseRelationshipColumn, pkg.getRelationship_ReverseRelationship(), relationshipsProvider,false);
        factory.createColumnSorter(inverseRelationshipColumn, 4, labelProvider);
    }
}
