/*
 * Shows one row per variable held in a chosen container feature of a model element. The columns
 * are description, name, data type, collection flag, collection type and initial value, and each
 * gets an editor, a label provider and in some cases a sorter. The container feature must be set
 * before setModel, because the model's variable list is read through it. One adapter sits on the
 * model and on every listed variable, and when a variable's collection flag turns false it drops
 * that variable's collection generation settings. setModel moves the adapter from the old model's
 * variables to the new model's, and dispose detaches it by setting a null model.
 */
package org.zenlevik.designer.ui.variables;

import java.util.List;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.zenlevik.core.generation.CollectionPropertyGenerationModel;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.bean.BeanPackage;
import org.zenlevik.core.model.bean.Modifier;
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
 * A VariablesTable is an EditableTable that displays and edits the Variables of a model element.
 */
public class VariablesTable extends EditableTable {
  private static final VariablePackage PACKAGE = VariablePackage.eINSTANCE;
  private static final BeanPackage BEANPACKAGE = BeanPackage.eINSTANCE;
  /**
   * One instance is shared by the model and all its variables; it is created in the constructor
   * and cleared only in dispose.
   */
  private Adapter variablesListener = null;

  /**
   * The order matches the column indexes used below: 0 description, 1 name, 2 data type, 3
   * collection, 4 collection type, 5 initial value.
   */
  public static final EStructuralFeature[] COLUMN_FEATURES = new EStructuralFeature[] {
      BEANPACKAGE.getProperty_Description(), BEANPACKAGE.getProperty_Name(),
      PACKAGE.getVariableDeclaration_DataType(), BEANPACKAGE.getProperty_Collection(),
      BEANPACKAGE.getProperty_CollectionType(), BEANPACKAGE.getProperty_InitialValue() };

  /**
   * Stays null until setItemsContainerFeature is called, and every read of the variable list goes
   * through it.
   */
  private EStructuralFeature containmentFeature;
  /**
   * Created in initColumnEditors and pointed at each new IZenlevikElement model in setModel, so it
   * must exist before such a model is set.
   */
  private ModelAndJavaContext dataTypeContext;
  private TableColumn descriptionColumn;
  private TableColumn nameColumn;
  private TableColumn typeColumn;
  private TableColumn collectionColumn;
  private TableColumn collectionTypeColumn;
  private TableColumn initialValueColumn;

  /**
   * Creates the table
   * 
   * @param parent
   *          parent composite
   * @param style
   *          table style
   */
  public VariablesTable(Composite parent, int style) {
    super(parent, style);
    // The listener has to exist before any model is set, because setModel adds it to the model and
    // to the model's variables.
    createVariablesListener();
  }

  /**
   * Sets the feature the table's list items are contained in.
   * 
   * @param aFeature
   *          container feature
   */
  public void setItemsContainerFeature(EStructuralFeature aFeature) {
    containmentFeature = aFeature;
  }

  @Override
  protected void createColumns(Table table, TableColumnFactory factory) {
    // The order in which columns are created fixes the indexes 0 to 5 that COLUMN_FEATURES, the
    // label providers and the sorters rely on.
    descriptionColumn = factory.createFixedSizeColumn("", 20, SWT.LEFT);
    nameColumn = factory.createWeightedColumn(Messages.VariablesTable_nameColumnLabel, 3);
    typeColumn = factory.createWeightedColumn(Messages.VariablesTable_typeColumnLabel, 2);
    collectionColumn = factory.createFixedSizeColumn(Messages.VariablesTable_collectionColumnLabel,
        SWT.CENTER);
    collectionTypeColumn = factory.createFixedSizeColumn("", 20, SWT.LEFT);
    initialValueColumn = factory.createWeightedColumn(Messages.VariablesTable_initialValueColumnLabel, 4);
  }

  /**
   * Returns the Model Variables
   */
  @SuppressWarnings("unchecked")
  protected List<VariableDeclaration> getModelVariables() {
    // Returns the live list with an unchecked cast; both a model and a container feature must
    // already be set.
    return (List<VariableDeclaration>) getModel().eGet(getItemsContainerFeature());
  }

  /**
   * Creates a new VariableDeclaration with the default type and a unique name
   */
  @Override
  protected IZenlevikElement createNewItem() {
    final VariableDeclaration newVariable = (VariableDeclaration) ZenlevikModelFactory.createInstance(VariableDeclaration.class);
    // The starting data type comes from the user preference for the default variable type.
    final PrimitiveType defaultType = UIPreferences.INSTANCE.getPrimitiveType("editors.defaults.variableType"); //$NON-NLS-1$
    newVariable.setDataType(defaultType.getPrimitiveDataType());
    // Uniqueness is checked against the current model list, so a model must be set before a row is
    // added.
    String name = ModelUtils.generateUniqueID("Variable_", getModelVariables());
    newVariable.setName(name);
    newVariable.getModifiers().add(Modifier.PRIVATE);
    // The listener is attached here because the new variable was not in the list that
    // addVariableListenerToVariables walked.
    newVariable.eAdapters().add(this.variablesListener);
    return newVariable;
  }

  @Override
  protected int getNewItemEditColumn() {
    // Index 1 is the name column, so a new row opens with its name ready to edit.
    return 1;
  }

  @Override
  protected EStructuralFeature[] getColumnLabelFeatures() {
    return COLUMN_FEATURES;
  }

  /**
   * Returns the feature to use as list container
   */
  protected EStructuralFeature getItemsContainerFeature() {
    return containmentFeature;
  }

  @Override
  protected void initColumnEditors(TableColumnFactory factory, CompositeTableLabelProvider labelProvider) {
    // Descriptions are edited through a multi-line text dialog, and tooltip support lets the label
    // provider show the hint text.
    TableViewerColumn column = factory.createMultiLineTextEditorColumn(descriptionColumn,
        BEANPACKAGE.getProperty_Description(), Messages.VariablesTable_descriptionDialogTitle);
    ColumnViewerToolTipSupport.enableFor(column.getViewer());
    setColumnLabelProvider(0, column, new DescriptionColumnLabelProvider(
        Messages.VariablesTable_descriptionColumnTooltip));
    // Names accept only alphanumeric input.
    factory.createEditableTextColumn(this.nameColumn, BEANPACKAGE.getProperty_Name(), PatternTextVerifier.AlphanumericOnly);
    factory.createColumnSorter(this.nameColumn, 1, labelProvider);
    // It is created without an element; setModel supplies the element later.
    this.dataTypeContext = (ModelAndJavaContext) ContextFactory.createBeanContext(null);
    column = factory.createTypeSelectionColumn(typeColumn, dataTypeContext,
        PACKAGE.getVariableDeclaration_DataType(), BEANPACKAGE.getProperty_InitialValue());
    setColumnLabelProvider(2, column, ZenlevikElementLabelProvider.DEFAULT_INSTANCE);
    factory.createColumnSorter(typeColumn, 2, labelProvider);
    column = factory.createToggleColumn(collectionColumn,
        BEANPACKAGE.getProperty_Collection());
    // The checkbox state is read from COLUMN_FEATURES[3], the collection feature.
    setColumnLabelProvider(3, column, new EMFCheckboxLabelProvider(COLUMN_FEATURES[3]));
    // No model feature is passed; the collection type is changed through the CollectionTypeDialog
    // opened on this table's shell.
    column = factory.createModelDialogEditorColumn(collectionTypeColumn, null,
    		new CollectionTypeDialog(getShell()));
    ColumnViewerToolTipSupport.enableFor(column.getViewer());
    setColumnLabelProvider(4, column,
        new CollectionTypeColumnLabelProvider(Messages.VariablesTable_clickToEditCollectionTypeInstruction));
    // The initial-value column gets its own editing support instead of a factory editor, and is
    // then given a sorter on index 5.
    createValueColumnEditor(factory);
    factory.createColumnSorter(this.initialValueColumn, 5, labelProvider);
  }

  /**
   * Creates and adds an editor for the initial value column.
   * @param factory column factory used
   * @return the new TableViewerColumn
   */
  protected TableViewerColumn createValueColumnEditor( TableColumnFactory factory ) {
    TableViewerColumn viewerColumn = factory.createViewerColumn(initialValueColumn);
    // The table itself is passed as the editing-domain provider.
    EditingSupport editSupport = new VariableValueEditingSupport(getTableViewer(),this,BEANPACKAGE.getProperty_InitialValue());
    viewerColumn.setEditingSupport(editSupport);
    return viewerColumn;
  }

  @Override
  protected int[] getNonFocusableColumns() {
    // The description, collection and collection type columns are reported as non-focusable.
    return new int[] { 0, 3, 4 };
  }

  /**
   * Sets the VariablesTable model object.
   */
  @Override
  public void setModel(EObject model) {
    // The listener is detached from the old model and its variables first, using the container
    // feature still in effect.
    removeVariableListenerFromVariables(getModel());
    if (getModel() != null) {
      getModel().eAdapters().remove(variablesListener);
    }
    if (model instanceof IZenlevikElement) {
      this.dataTypeContext.setZenlevikElement((IZenlevikElement) model);
    }
    // A null model, as passed by dispose, only detaches and adds nothing.
    if (model != null) {
      model.eAdapters().add(variablesListener);
    }
    super.setModel(model);
    // Attaches the listener to every variable already present once super.setModel has switched the
    // model.
    addVariableListenerToVariables(model);
  }

  @Override
  public void dispose() {
    // Passing null runs the detach path of setModel before the listener reference is dropped.
    setModel(null);
    variablesListener = null;
    super.dispose();
  }

  @SuppressWarnings("unchecked")
  protected void addVariableListenerToVariables(EObject model) {
    if (model == null) {
      return;
    }
    List<EObject> vars = (List<EObject>) model.eGet(getItemsContainerFeature());
    for (EObject var : vars) {
      // The contains check keeps a single entry per variable even if this runs again for the same
      // model.
      if (!var.eAdapters().contains(variablesListener)) {
        var.eAdapters().add(variablesListener);
      }
    }
  }

  @SuppressWarnings("unchecked")
  protected void removeVariableListenerFromVariables(EObject model) {
    if (model == null) {
      return;
    }
    List<EObject> vars = (List<EObject>) model.eGet(getItemsContainerFeature());
    for (EObject var : vars) {
      // A variable that never had the listener is left unchanged.
      var.eAdapters().remove(variablesListener);
    }
  }

  /**
   * Creates the listener that drops a variable's collection generation settings
   * once the variable is no longer a collection.
   */
  private void createVariablesListener() {
    variablesListener = new Adapter() {
      // getTarget returns null and setTarget ignores its argument, so one instance can be
      // registered on many notifiers without tracking any of them.
      public Notifier getTarget() {
        return null;
      }

      public boolean isAdapterForType(Object type) {
        return false;
      }

      public void notifyChanged(Notification notification) {
        // Only a change of the collection feature to false is acted on; every other notification
        // is ignored.
        if (notification.getFeature() != null
            && notification.getFeature().equals(BEANPACKAGE.getProperty_Collection())
            && !notification.getNewBooleanValue()) {
          // The notifier is taken to be the VariableDeclaration whose collection flag changed.
          VariableDeclaration vd = (VariableDeclaration) notification.getNotifier();
          // Only the CollectionPropertyGenerationModel extrinsic is removed; other extrinsics
          // stay, and nothing happens if it is absent.
          EObject extrinsic = vd.getExtrinsic(CollectionPropertyGenerationModel.class);
          if (extrinsic != null) {
            vd.getExtrinsics().remove(extrinsic);
          }
        }
      }

      public void setTarget(Notifier newTarget) {
      }
    };
  }
}
