/*
 * Builds JFace columns for a single TableViewer and attaches editing supports that write into EMF
 * model objects through the shared EditContext. The usual order has two steps. First, a caller
 * creates an SWT TableColumn with a weighted or fixed-size method, which also registers layout
 * data in one lazily created TableColumnLayout. Then the caller passes that column to an
 * editable-column method, which wraps it in a TableViewerColumn with the default label provider
 * and sets the editing support. A GC held from construction measures header text and must be
 * released with dispose. getEditingSupport reads a column's support back through reflection.
 */
package org.zenlevik.core.ui.tables;

import java.lang.reflect.Method;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.edit.EMFEditObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TableColumn;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.context.IModelAndJavaContext;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.model.type.PrimitiveType;
import org.zenlevik.core.ui.providers.ZenlevikElementLabelProvider;
import org.zenlevik.core.ui.refactoring.JDTRefactoringUpdateValueStrategy;
import org.zenlevik.designer.ui.variables.selection.IFilterProvider;
import org.zenlevik.ui.databinding.EMFUpdateValueStrategy;
import org.zenlevik.ui.databinding.EditContext;
import org.zenlevik.ui.dialogs.ModelDialog;
import org.zenlevik.ui.tables.BooleanToggleCellEditor;
import org.zenlevik.ui.tables.DataBindingTextEditSupport;
import org.zenlevik.ui.tables.EMFDropDownListEditSupport;
import org.zenlevik.ui.tables.EMFEditingSupport;
import org.zenlevik.ui.tables.EMFNestedFeatureEditingSupport;
import org.zenlevik.ui.tables.EditCommandFactory;
import org.zenlevik.ui.tables.ModelDialogButtonCellEditor;
import org.zenlevik.ui.tables.MultiLineTextCellEditor;
import org.zenlevik.ui.util.EclipseUIUtils;
import org.zenlevik.ui.viewers.AlphabeticalColumnSorter;

public class TableColumnFactory {

	/**
	 * Reflective handle on ViewerColumn.getEditingSupport, looked up once when the class loads. If
	 * the lookup fails, the RuntimeException thrown in the static block makes class initialization
	 * itself fail.
	 */
	private static final Method GetEditingSupportMethod;
	
	static {
		try {
			GetEditingSupportMethod = ViewerColumn.class.getDeclaredMethod("getEditingSupport");
			// The JFace method is not public, so invoke needs accessibility switched on.
			GetEditingSupportMethod.setAccessible(true);
		} 
		catch (Exception ex) {
			throw new RuntimeException("Could not access method "
											   + "ViewerColumn.getEditingSupport() - has Eclipse API changed?", ex);
		}     
	}
	
	private TableViewer tableViewer;
	private EditContext editingContext;
	private TableColumnLayout columnLayout;
	/**
	 * Owned by this factory and used only to measure header text for column widths.
	 */
	private GC gc;
	private CellLabelProvider defaultLabelProvider;
	
	public TableColumnFactory(TableViewer aViewer, CellLabelProvider defaultLabelProvider, EditContext context) {
		this.tableViewer = aViewer;
		this.editingContext = context;
		this.defaultLabelProvider = defaultLabelProvider;
		// The GC is created on the table's shell and holds a native resource until dispose.
		this.gc = new GC(aViewer.getTable().getShell());
	}
	
	/**
	 * Must be called once the factory is done. Afterwards, the sizing methods that measure header
	 * text can no longer be used.
	 */
	public void dispose() {
		gc.dispose();
	}

	public TableViewerColumn createViewerColumn(TableColumn column) {
		TableViewerColumn viewerColumn = new TableViewerColumn(tableViewer, column);
		viewerColumn.setLabelProvider(defaultLabelProvider);
		return viewerColumn;
	}
	
	/**
	 * A column with no editing support yields null, because casting null succeeds. A support of
	 * another class throws ClassCastException, which becomes IllegalArgumentException. Every other
	 * failure, including an exception thrown by the invoked method, is wrapped in
	 * RuntimeException.
	 */
	public EMFEditingSupport getEditingSupport(TableViewerColumn column) {
		try {
			return (EMFEditingSupport)GetEditingSupportMethod.invoke(column);
		} 
		catch (ClassCastException e) {
			throw new IllegalArgumentException("Given TableViewerColumn does not have "
													   + "an EMFEditingSupport assigned");
		}
		catch (Throwable ex) {
			throw new RuntimeException("Could not invoke method "
											   + "ViewerColumn.getEditingSupport() - has Eclipse API changed?", ex);
		}     
	}
	
	protected DataBindingContext getDataBindingContext() {
		return editingContext.getDataBindingContext();
	}
	
	/**
	 * The same layout instance is returned on every call, so the layout data of every column
	 * created here lands in one place.
	 */
	public TableColumnLayout getTableColumnLayout() {
		if (columnLayout == null) {
			columnLayout = new TableColumnLayout();
		}
		return columnLayout;
	}
	
	public TableColumn createWeightedColumn(String headerText, int weight) {
		TableColumn column = new TableColumn(tableViewer.getTable(), SWT.NONE);
		column.setText(headerText);
		// The header text width is the minimum, and the weight shares out any extra width. With
		// weights 1 and 3, spare space splits 1:3.
		int minWidth = EclipseUIUtils.computeMinimumColumnWidth(gc, headerText);
		getTableColumnLayout().setColumnData(column, new ColumnWeightData(weight, minWidth));
		return column;
	}
	
	public TableColumn createFixedSizeColumn(String headerText, int style) {
		// A header measuring 40 px gives a fixed 45 px column.
		int size = EclipseUIUtils.computeMinimumColumnWidth(gc, headerText) + 5;  // small margin
		return createFixedSizeColumn(headerText, size, style);
	}
	
	public TableColumn createFixedSizeColumn(String headerText, int size, int style) {
		TableColumn column = new TableColumn(tableViewer.getTable(), style);
		column.setText(headerText);
		// The column is locked both in SWT and in the layout data, whose second argument is also
		// false.
		column.setResizable(false);
		getTableColumnLayout().setColumnData(column, new ColumnPixelData(size, false));
		return column;
	}
	
	public TableColumn createFixedSizeColumn(Image headerImage, String toolTip) {
		// A 16 px wide image gives a 26 px column.
		int size = headerImage.getImageData().width + 10;  // small margin
		return createFixedSizeColumn(headerImage, toolTip, size);
	}
	
	public TableColumn createFixedSizeColumn(Image headerImage, String toolTip, int size) {
		TableColumn column = new TableColumn(tableViewer.getTable(), SWT.NONE);
		column.setResizable(false);
		column.setImage(headerImage);
		column.setToolTipText(toolTip);
		getTableColumnLayout().setColumnData(column, new ColumnPixelData(size, false));
		return column;
	}
	
	public DataBindingTextEditSupport createEditableTextColumn(TableColumn aColumn, 
															   final EStructuralFeature modelFeature) {
		return createEditableTextColumn(aColumn, modelFeature, null);
	}
	
	public DataBindingTextEditSupport createEditableTextColumn(TableColumn aColumn, 
															   final EStructuralFeature modelFeature,
															   VerifyListener textVerifier) {
		TableViewerColumn viewerColumn = createViewerColumn(aColumn);
		DataBindingTextEditSupport editSupport 
				= new DataBindingTextEditSupport(tableViewer, getDataBindingContext(), textVerifier) {
				
					@Override
					protected IObservableValue getModelObservable(Object modelElement) {
						// A new observable is created for each edited element through the editing
						// domain, so values are written by EMF edit commands and can be undone.
						return EMFEditObservables.observeValue(editingContext.getEditingDomain(), 
														 	   (EObject)modelElement, modelFeature);
					}
		};
		
		// Both directions use POLICY_UPDATE, so values flow on each change. The editor-to-model
		// strategy is given the feature being edited.
		editSupport.setEditorToModelUpdateStrategy(new JDTRefactoringUpdateValueStrategy(
																					UpdateValueStrategy.POLICY_UPDATE,  
																					modelFeature));
		editSupport.setModelToEditorUpdateStrategy(new EMFUpdateValueStrategy(
																				UpdateValueStrategy.POLICY_UPDATE));
		viewerColumn.setEditingSupport(editSupport);
		return editSupport;
	}
	
	public TableViewerColumn createDropDownListColumn(TableColumn aColumn, EStructuralFeature modelFeature, 
													  List<?> possibleValues, boolean sortList) {
		// Passes -1 for the visible item count.
		return createDropDownListColumn(aColumn, modelFeature, possibleValues, -1, sortList);
	}
	
	@SuppressWarnings("unchecked")
	public TableViewerColumn createDropDownListColumn(TableColumn aColumn, EStructuralFeature modelFeature,
													  List<?> possibleValues, int visibleItemCount, boolean sortList) {
		TableViewerColumn viewerColumn = createViewerColumn(aColumn);
		EMFDropDownListEditSupport editSupport 
			= new EMFDropDownListEditSupport((ColumnViewer)tableViewer, (IEditingDomainProvider)editingContext, 
									   		 modelFeature, (ILabelProvider)ZenlevikElementLabelProvider.NO_IMAGES_INSTANCE, 
									   		 (List<Object>)possibleValues);
		editSupport.setVisibleItemCount(visibleItemCount);
		editSupport.setListSorted(sortList);
		viewerColumn.setEditingSupport(editSupport);
		return viewerColumn;
	}
	
	public TableViewerColumn createDropDownListColumn(TableColumn aColumn, EStructuralFeature modelFeature, 
			  										  IStructuredContentProvider listProvider, boolean sortList) {
		return createDropDownListColumn(aColumn, modelFeature, listProvider, -1, sortList);
	}
	
	public TableViewerColumn createDropDownListColumn(TableColumn aColumn, EStructuralFeature modelFeature, 
	  										  		 IStructuredContentProvider listProvider, 
	  										  		 int visibleItemCount, boolean sortList) {
		// The choices come from the content provider instead of a fixed list.
		TableViewerColumn viewerColumn = createViewerColumn(aColumn);
		EMFDropDownListEditSupport editSupport 
			= new EMFDropDownListEditSupport(tableViewer, editingContext, modelFeature,
											 listProvider, ZenlevikElementLabelProvider.NO_IMAGES_INSTANCE);
		editSupport.setVisibleItemCount(visibleItemCount);
		editSupport.setListSorted(sortList);
		viewerColumn.setEditingSupport(editSupport);
		return viewerColumn;
	}
	
	public TableViewerColumn createToggleColumn(TableColumn aColumn, EStructuralFeature modelFeature) {
		// A plain EMF editing support with a boolean toggle editor and the default command
		// factory.
		return createEMFEditColumn(aColumn, modelFeature, new BooleanToggleCellEditor(tableViewer));
	}
	
	public TableViewerColumn createMultiLineTextEditorColumn(TableColumn column, 
															 EStructuralFeature modelFeature,
															 String dialogTitle) {
		return createEMFEditColumn(column, modelFeature, new MultiLineTextCellEditor(tableViewer, dialogTitle));
	}
	
	public <T> TableViewerColumn createModelDialogEditorColumn(TableColumn column,
	  														   EStructuralFeature modelFeature,  
	  														   ModelDialog<T> modelDialog) {
		CellEditor cellEditor = new ModelDialogButtonCellEditor(tableViewer, modelDialog);
		// createEMFEditColumn first sets a plain EMFEditingSupport. The statement below replaces
		// it with a PropertyCollectionTypeEditingSupport that shares the same dialog cell editor,
		// so the dialog result is copied into the existing Property rather than set as a new
		// value.
		TableViewerColumn columnViewer = createEMFEditColumn(column, modelFeature, cellEditor);
		EMFEditingSupport editingSupport 
							= new PropertyCollectionTypeEditingSupport(tableViewer, cellEditor, 
																	   editingContext, modelFeature);
		columnViewer.setEditingSupport(editingSupport);
		return columnViewer;
	}
	
	public TableViewerColumn createTypeSelectionColumn(TableColumn column, EStructuralFeature typeFeature,
															  EStructuralFeature valueFeature) {
		// The cast picks the Project overload over the IModelAndJavaContext one, since both accept
		// null.
		return createTypeSelectionColumn(column, (Project)null, typeFeature, valueFeature);
	}
	
	public TableViewerColumn createTypeSelectionColumn(TableColumn column, Project project,
													  EStructuralFeature typeFeature,
													  EStructuralFeature valueFeature) {
		TableViewerColumn columnViewer = createViewerColumn(column);
		ZenlevikTypeCellEditor editor = new ZenlevikTypeCellEditor(tableViewer, project);
		EMFEditingSupport editingSupport = new EMFEditingSupport(tableViewer, editor, editingContext, typeFeature); 
		// When a value feature is given, choosing a non-null type also unsets that feature in the
		// same command.
		editingSupport.setCommandFactory(new TypeSelectionEditCommandFactory(valueFeature));
		columnViewer.setEditingSupport(editingSupport);
		return columnViewer;
	}
	
	public TableViewerColumn createTypeSelectionColumn(TableColumn column, IModelAndJavaContext searchContext,
			  										   EStructuralFeature typeFeature,
			  										   EStructuralFeature valueFeature) {
		TableViewerColumn columnViewer = createViewerColumn(column);
		// The type dialog is scoped by the given search context instead of a project.
		ZenlevikTypeCellEditor editor = new ZenlevikTypeCellEditor(tableViewer, searchContext);
		EMFEditingSupport editingSupport = new EMFEditingSupport(tableViewer, editor, editingContext, typeFeature); 
		editingSupport.setCommandFactory(new TypeSelectionEditCommandFactory(valueFeature));
		columnViewer.setEditingSupport(editingSupport);
		return columnViewer;
	}
	
	public TableViewerColumn createPrimitiveTypeSelectionColumn(TableColumn column,
																List<PrimitiveType> values,
																EStructuralFeature typeFeature,
																EStructuralFeature valueFeature) {
		TableViewerColumn columnViewer = createViewerColumn(column);
		// PrimitiveTypeEditingSupport builds its own combo cell editor and command factory, so the
		// factory adds nothing else.
		EditingSupport editingSupport = new PrimitiveTypeEditingSupport(tableViewer, editingContext, 
																		values, typeFeature, valueFeature);
		columnViewer.setEditingSupport(editingSupport);
		return columnViewer;
	}
	
	public TableViewerColumn createVariablePathSelectionColumn(TableColumn column, 
															   IModelContext variableProvider,
															   IFilterProvider filtersProvider,
															   EStructuralFeature pathFeature) {
		// Passes a null type feature to the five-argument overload.
		return createVariablePathSelectionColumn(column, variableProvider, filtersProvider, pathFeature, null);
	}
	
	public TableViewerColumn createVariablePathSelectionColumn(TableColumn column, 
															   IModelContext variableProvider,
															   IFilterProvider filtersProvider,
															   EStructuralFeature pathFeature,
															   EStructuralFeature typeFeature) {
		TableViewerColumn columnViewer = createViewerColumn(column);
		CellEditor editor = new VariablePathCellEditor(tableViewer, variableProvider, filtersProvider);
		EMFEditingSupport editingSupport = new EMFEditingSupport(tableViewer, editor, 
																 editingContext, pathFeature);
		// The path feature is edited, and the type feature is given to
		// VariablePathEditCommandFactory, possibly null.
		editingSupport.setCommandFactory(new VariablePathEditCommandFactory(typeFeature));
		columnViewer.setEditingSupport(editingSupport);
		return columnViewer;
	}
	
	public TableViewerColumn createEMFEditColumn(TableColumn column,
												 EStructuralFeature modelFeature,
												 CellEditor editor) {
		return createEMFEditColumn(column, modelFeature, editor, null);
	}
	
	public TableViewerColumn createEMFEditColumn(TableColumn column,
												 EStructuralFeature modelFeature,
												 CellEditor editor,
												 EditCommandFactory commandFactory) {
		TableViewerColumn columnViewer = createViewerColumn(column);
		EMFEditingSupport editingSupport = new EMFEditingSupport(tableViewer, editor, 
																 editingContext, modelFeature);
		// With no factory given, the editing support keeps the command factory it was built with.
		if (commandFactory != null) {
			editingSupport.setCommandFactory(commandFactory);
		}
		columnViewer.setEditingSupport(editingSupport);
		return columnViewer;
	}
	
	public TableViewerColumn createNestedFeatureEditColumn(TableColumn column,
													       CellEditor editor,
		  												   EStructuralFeature primaryFeature,
		  												   EStructuralFeature nestedFeature) {
		EditingSupport editingSupport = new EMFNestedFeatureEditingSupport(tableViewer, editor, editingContext, 
																		   primaryFeature, nestedFeature);
		TableViewerColumn columnViewer = createViewerColumn(column);
		columnViewer.setEditingSupport(editingSupport);
		return columnViewer;
	}
	
	public AlphabeticalColumnSorter createColumnSorter(TableColumn column, int columnIndex, 
														ITableLabelProvider labelProvider) {
		return new AlphabeticalColumnSorter(tableViewer, column, columnIndex, labelProvider);
	}
	
}
