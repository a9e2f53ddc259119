/*
 * Table for an operation's single return value. It has a hidden zero-width column at index 0, then
 * name, type and collection columns at 1 to 3. Adding a row is refused with an error dialog once
 * one output exists. The type column is linked to the output's variable path. The collection
 * checkbox becomes read-only for outputs assigned from a variable. As a filter provider, the table
 * offers a type filter built from the selected output's data type. As an element provider, it
 * exposes the edited operation. As in InputsTable, setModel needs the column editors, and so
 * dataTypeContext, to exist first.
 */
package org.zenlevik.designer.ui.operation.editor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.bean.BeanPackage;
import org.zenlevik.core.model.context.ContextFactory;
import org.zenlevik.core.model.context.IZenlevikElementProvider;
import org.zenlevik.core.model.context.ModelAndJavaContext;
import org.zenlevik.core.model.service.Operation;
import org.zenlevik.core.model.type.IType;
import org.zenlevik.core.model.type.PrimitiveType;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.model.variable.Output;
import org.zenlevik.core.model.variable.VariablePackage;
import org.zenlevik.core.ui.providers.ZenlevikElementLabelProvider;
import org.zenlevik.core.ui.tables.EditableTable;
import org.zenlevik.core.ui.tables.TableColumnFactory;
import org.zenlevik.designer.ui.operation.Messages;
import org.zenlevik.designer.ui.preferences.UIPreferences;
import org.zenlevik.designer.ui.variables.selection.IFilterProvider;
import org.zenlevik.designer.ui.variables.selection.VariableTreeViewerFilter;
import org.zenlevik.designer.ui.variables.selection.VariableTypeFilter;
import org.zenlevik.ui.providers.CompositeTableLabelProvider;
import org.zenlevik.ui.providers.EMFCheckboxLabelProvider;
import org.zenlevik.ui.tables.CellEditablePolicy;
import org.zenlevik.ui.text.PatternTextVerifier;

/**
 * Allows editing the outputs of an operation (<code>Method.outputs</code>). This table is limited to editing only one
 * output.
 * 
 * @see Output
 */
public class OutputsTable extends EditableTable implements IFilterProvider, IZenlevikElementProvider
{
    /**
     * Shorthands for the two EMF packages whose features drive the columns.
     */
    protected static final VariablePackage PACKAGE = VariablePackage.eINSTANCE;
    protected static final BeanPackage BEANPACKAGE = BeanPackage.eINSTANCE;

    /**
     * Name, type and collection sit at indexes 1, 2 and 3 because an unnamed column occupies index
     * 0.
     */
    private TableColumn nameColumn;
    private TableColumn typeColumn;
    private TableColumn collectionColumn;

    private ModelAndJavaContext dataTypeContext;

    public OutputsTable(Composite parent, int style)
    {
        super(parent, style);
    }

    @Override
    protected void createColumns(Table table, TableColumnFactory tcFactory)
    {
        // create columns
        @SuppressWarnings("unused")
        TableColumn assignmentColumn = tcFactory.createFixedSizeColumn("", 0, 0); //$NON-NLS-1$
        // The zero-width column created just above takes index 0. That shifts name, type and
        // collection to indexes 1, 2 and 3. The sorters, label providers, getNonFocusableColumns
        // and getNewItemEditColumn all rely on those indexes.
        nameColumn = tcFactory.createWeightedColumn(Messages.OutputsTable_NameColumn_label, 1);
        typeColumn = tcFactory.createWeightedColumn(Messages.OutputsTable_TypeColumn_label, 1);
        collectionColumn = tcFactory.createFixedSizeColumn(Messages.OutputsTable_CollectionColumn_label, SWT.CENTER);
    }

    protected EStructuralFeature getItemsContainerFeature()
    {
        // Fixed to Method outputs. Unlike InputsTable, there is no setter.
        return BeanPackage.eINSTANCE.getMethod_Outputs();
    }

    @Override
    protected EStructuralFeature[] getColumnLabelFeatures()
    {
        // Name appears twice so that the hidden column 0 also has an entry. This keeps entry i
        // aligned with column i.
        return new EStructuralFeature[] {
            BEANPACKAGE.getProperty_Name(), BEANPACKAGE.getProperty_Name(), PACKAGE.getVariableDeclaration_DataType(),
            BEANPACKAGE.getProperty_Collection() };
    }

    @Override
    public Operation getModel()
    {
        // The model must be an Operation; getOutputs in createNewItem relies on it.
        return (Operation)super.getModel();
    }

    public IZenlevikElement getElement()
    {
        // Hands the operation to consumers of IZenlevikElementProvider.
        return getModel();
    }

    @Override
    protected void initColumnEditors(TableColumnFactory tcFactory, CompositeTableLabelProvider labelProvider)
    {
        TableViewerColumn column;

        // NAME column
        tcFactory.createEditableTextColumn(nameColumn, BEANPACKAGE.getProperty_Name(), PatternTextVerifier.AlphanumericOnly);
        // The sorter for the name column sorts by index 1 through the composite label provider.
        tcFactory.createColumnSorter(nameColumn, 1, labelProvider);

        // TYPE column (datatype selection)
        dataTypeContext = (ModelAndJavaContext)ContextFactory.createBeanContext(null);
        // Unlike InputsTable, the type column is also given Output variablePath. This links type
        // selection to a variable assignment.
        column = tcFactory.createTypeSelectionColumn(typeColumn,
                                                     dataTypeContext,
                                                     PACKAGE.getVariableDeclaration_DataType(),
                                                     PACKAGE.getOutput_VariablePath());
        setColumnLabelProvider(2, column, ZenlevikElementLabelProvider.DEFAULT_INSTANCE);
        tcFactory.createColumnSorter(typeColumn, 2, labelProvider);

        // COLLECTION checkbox column
        createCollectionEditor(tcFactory);
    }

    protected void createCollectionEditor(TableColumnFactory tcFactory)
    {
        // Also attaches a policy that decides per row whether the checkbox can be toggled.
        TableViewerColumn column = tcFactory.createToggleColumn(collectionColumn, BEANPACKAGE.getProperty_Collection());

        // disable editing when the output is assigned from a variable
        CellEditablePolicy editPolicy = new CellEditablePolicy() {
            @Override
            public boolean isEditable(CellEditor editor, Object selectedObject)
            {
                // Rows of this table are Output objects.
                Output output = (Output)selectedObject;
                // An output with no variable path can be toggled. Once it is assigned from a
                // variable, its collection flag is locked.
                if (output.getVariablePath() == null) {
                    return true;
                }

                return false;
            }
        };
        // The same policy instance also goes to the checkbox label provider below, so editing and
        // display use one rule.
        tcFactory.getEditingSupport(column).setCellEditablePolicy(editPolicy);

        EMFCheckboxLabelProvider labelProvider = new EMFCheckboxLabelProvider(//
            BEANPACKAGE.getProperty_Collection(), editPolicy, null);

        setColumnLabelProvider(3, column, labelProvider);
    }

    /**
     * Creates a new output; an error is shown instead when the operation already has one.
     */
    @Override
    protected IZenlevikElement createNewItem()
    {
        // Enforces at most one output. With one output present, the user sees the one-output error
        // and no item is returned.
        if (getModel().getOutputs().size() > 0) {
            MessageDialog.openError(getShell(), Messages.OutputsTable_oneOutputTitle, Messages.OutputsTable_oneOutputMessage);
            return null;
        }

        Output newOutput = ZenlevikModelFactory.createInstance(Output.class);
        PrimitiveType defaultType = UIPreferences.INSTANCE.getPrimitiveType("editors.defaults.variableType"); //$NON-NLS-1$
        newOutput.setDataType(defaultType.getPrimitiveDataType());
        // The guard above guarantees the outputs list is empty here, so there is no existing name
        // for the Output_ ID to clash with.
        newOutput.setName(ModelUtils.generateUniqueID("Output_", getModel().getOutputs())); //$NON-NLS-1$
        return newOutput;
    }

    @Override
    protected int[] getNonFocusableColumns()
    {
        // Skips the hidden column 0 and the collection checkbox at 3.
        return new int[] {
            0, 3 };
    }

    @Override
    protected int getNewItemEditColumn()
    {
        // Index 1 is the name column, right after the hidden column.
        return 1;
    }

    public List<VariableTreeViewerFilter> getFilters()
    {
        // Reads the selected row's data type, so an Output must be selected when this is called.
        // An output typed T gives a single VariableTypeFilter for T. An untyped output gives an
        // empty list, meaning no type filtering.
        IType selectedType = ((Output)getSelectedObject()).getDataType();
        if (selectedType == null) {
            // Returns the shared immutable empty list; callers must not add to it.
            return Collections.EMPTY_LIST;
        }
        List<VariableTreeViewerFilter> filters = new ArrayList<VariableTreeViewerFilter>();
        filters.add(new VariableTypeFilter(selectedType));
        return filters;
    }

    @Override
    public void setModel(EObject model)
    {
        // A non-IZenlevikElement model leaves the context's previous element in place.
        // dataTypeContext is only assigned in initColumnEditors.
        if (model instanceof IZenlevikElement) {
            dataTypeContext.setZenlevikElement((IZenlevikElement)model);
        }
        super.setModel(model);
    }
}
