/*
 * Shows artifact definition overrides as an editable table with six columns: a generate toggle, a
 * sortable read-only name, and text-edited filename, package, path and categories. Column
 * positions follow the order of COLUMN_FEATURES, and the label provider and sorters index into
 * that order. Rows come from the list held under the container feature that the form page sets,
 * and the table never creates rows itself. The package column has its own validator and
 * editability policy.
 */
package org.zenlevik.designer.ui.artifactdefinitions;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.zenlevik.core.generation.ArtifactDefinitionOverride;
import org.zenlevik.core.generation.GenerationPackage;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.variable.VariableDeclaration;
import org.zenlevik.core.ui.tables.EditableTable;
import org.zenlevik.core.ui.tables.TableColumnFactory;
import org.zenlevik.ui.providers.CompositeTableLabelProvider;
import org.zenlevik.ui.providers.EMFCheckboxLabelProvider;
import org.zenlevik.ui.tables.CellEditablePolicy;
import org.zenlevik.ui.tables.DataBindingTextEditSupport;
import org.zenlevik.ui.text.PatternTextVerifier;

public class ArtifactDefinitionsTable extends EditableTable {

	private static final GenerationPackage PACKAGE = GenerationPackage.eINSTANCE;

	/**
	 * Index i holds the feature shown in column i, so any reordering here must be matched in
	 * createColumns and in the sorter indices.
	 */
	public static final EStructuralFeature[] COLUMN_FEATURES = { 
		PACKAGE.getArtifactDefinitionOverride_Generate(),
		PACKAGE.getArtifactDefinitionOverride_FriendlyName(),
		PACKAGE.getArtifactDefinitionOverride_Filename(), 
		PACKAGE.getArtifactDefinitionOverride_Namespace(), 
		PACKAGE.getArtifactDefinitionOverride_Path(), 
		PACKAGE.getArtifactDefinitionOverride_Categories() 
	};

	/**
	 * Must be set through setItemsContainerFeature before the table reads its model rows.
	 */
	private EStructuralFeature containmentFeature;
	private TableColumn generateColumn;
	private TableColumn friendlyNameColumn;
	private TableColumn filenameColumn;
	private TableColumn packageColumn;
	private TableColumn pathColumn;
	private TableColumn categoriesColumn;

	public ArtifactDefinitionsTable(Composite parent, int style) {
		super(parent, style, SWT.NONE);
	}

	public void setItemsContainerFeature(EStructuralFeature aFeature) {
		containmentFeature = aFeature;
	}

	protected void createColumns(Table table, TableColumnFactory factory) {

		// Columns are created in COLUMN_FEATURES order. Generate has a fixed width, and the others
		// get relative weights 3, 5, 3, 4 and 2.
		generateColumn = factory.createFixedSizeColumn(Messages.ArtifactDefinitionsTable_GENERATE_COLUMN_HEADER, SWT.CENTER);
		friendlyNameColumn = factory.createWeightedColumn(Messages.ArtifactDefinitionsTable_NAME_COLUMN_HEADER, 3);
		filenameColumn = factory.createWeightedColumn(Messages.ArtifactDefinitionsTable_FILENAME_COLUMN_HEADER, 5);
		packageColumn = factory.createWeightedColumn(Messages.ArtifactDefinitionsTable_PACKAGE_COLUMN_HEADER, 3);
		pathColumn = factory.createWeightedColumn(Messages.ArtifactDefinitionsTable_PATH_COLUMN_HEADER, 4);
		categoriesColumn = factory.createWeightedColumn(Messages.ArtifactDefinitionsTable_CATEGORIES_COLUMN_HEADER, 2);
	}

	@SuppressWarnings("unchecked")
	protected List<VariableDeclaration> getModelVariables() {
		// Reads the row list from the model through the container feature.
		return (List<VariableDeclaration>) getModel().eGet(getItemsContainerFeature());
	}

	protected IZenlevikElement createNewItem() {
		return null;
	}

	protected int getNewItemEditColumn() {
		// New-item editing would start in column 1, the friendly name.
		return 1;
	}
	
	protected EStructuralFeature[] getColumnLabelFeatures() {
		return COLUMN_FEATURES;
	}
	
	protected EStructuralFeature getItemsContainerFeature() {
		return containmentFeature;
	}

	// Sets up editors for the columns
	protected void initColumnEditors(TableColumnFactory factory, CompositeTableLabelProvider labelProvider) {

		// Set the checkbox column renderer without a named celleditor
		TableViewerColumn column = factory.createToggleColumn(generateColumn, PACKAGE.getArtifactDefinitionOverride_Generate());
		// Index 0 pairs this column with COLUMN_FEATURES[0], the generate feature, for its
		// checkbox label.
		setColumnLabelProvider(0, column, new EMFCheckboxLabelProvider(COLUMN_FEATURES[0]));
	
		// Setup jface regular sort
		factory.createViewerColumn(friendlyNameColumn);
		factory.createColumnSorter(friendlyNameColumn, 1, labelProvider);
		
		// Setup this column binding and sorting
		factory.createEditableTextColumn(filenameColumn, PACKAGE.getArtifactDefinitionOverride_Filename(), PatternTextVerifier.AllowAll);
		factory.createColumnSorter(filenameColumn, 2, labelProvider);
		
		// Package column editor: rejects blank values
		DataBindingTextEditSupport editSupport = factory.createEditableTextColumn(packageColumn, 
				PACKAGE.getArtifactDefinitionOverride_Namespace(), PatternTextVerifier.AllowAll);
		// Whitespace-only text counts as blank, and the rejection is signalled with CANCEL_STATUS
		// rather than an error status.
		editSupport.setEditorToModelValidator(new IValidator(){
			public IStatus validate(Object value)
			{
				if(!StringUtils.isBlank((String)value))
				{
					return Status.OK_STATUS;
				}
				return Status.CANCEL_STATUS;
			}
		});
		// The package is not editable for the primary artifact or when it has no namespace
		editSupport.setCellEditablePolicy(new CellEditablePolicy(){
			public boolean isEditable(CellEditor editor, Object selectedObject)
			{
				// The check applies only to this column's own cell editor; any other editor passed
				// in is always editable.
				if(editor==editSupport.getCellEditor())
				{
					ArtifactDefinitionOverride override=(ArtifactDefinitionOverride)selectedObject;
					// For example, alias primary, or a namespace that is null, empty or spaces,
					// gives false; alias model with namespace a.b gives true.
					if(StringUtils.equals(override.getAlias(),"primary") || StringUtils.isBlank(override.getNamespace())) //$NON-NLS-1$
					{
						return false;
					}
				}
				return true;
			}
		});
		// Sorter indices 1 to 5 match the column positions in COLUMN_FEATURES.
		factory.createColumnSorter(packageColumn, 3, labelProvider);
		
		factory.createEditableTextColumn(pathColumn, PACKAGE.getArtifactDefinitionOverride_Path(), PatternTextVerifier.AllowAll);
		factory.createColumnSorter(pathColumn, 4, labelProvider);
		
		factory.createEditableTextColumn(categoriesColumn, PACKAGE.getArtifactDefinitionOverride_Categories(), PatternTextVerifier.AllowAll);
		factory.createColumnSorter(categoriesColumn, 5, labelProvider);		
	}
		
	protected int[] getNonFocusableColumns() {		
		// No column is listed as non-focusable.
		return new int[] {};
	}
	
	public void setModel(EObject model) {
		super.setModel(model);				
	}
}
