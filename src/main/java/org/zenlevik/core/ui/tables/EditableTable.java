package org.zenlevik.core.ui.tables;

import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.runtime.Assert;
import org.eclipse.emf.databinding.edit.EMFEditObservables;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.OwnerDrawLabelProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.zenlevik.core.ui.providers.ZenlevikElementLabelProvider;
import org.zenlevik.ui.controls.EMFDataBoundListComposite;
import org.zenlevik.ui.databinding.EditContext;
import org.zenlevik.ui.providers.CompositeTableLabelProvider;
import org.zenlevik.ui.providers.ObservableMapTableLabelProvider;
import org.zenlevik.ui.tables.KeyboardTraversal;

/**
 * Subclasses supply the column features, the columns and their editors; the viewer, label provider
 * and column factory are built in createViewer before initContents runs.
 */
public abstract class EditableTable extends EMFDataBoundListComposite implements EditContext
{
	private GridData				tableContianerLayoutSpec;
	private TableViewer				tableViewer;
	private CompositeTableLabelProvider			labelProvider;
	private TableColumnFactory		columnFactory;

	private boolean					usingOwnerDraw	= false;

	/**
	 * @param parent
	 * @param style
	 */
	public EditableTable(Composite parent, int style)
	{
		this(parent, style, SWT.BOTTOM);
	}

	/**
	 * @param parent
	 * @param style
	 * @param buttonsPosition
	 */
	public EditableTable(Composite parent, int style, int buttonsPosition)
	{
		this(parent, style, buttonsPosition, true);
	}

	/**
	 * @param parent
	 * @param style
	 * @param buttonsPosition
	 * @param autoInit
	 */
	public EditableTable(Composite parent, int style, int buttonsPosition, boolean autoInit)
	{
		super(parent, style, buttonsPosition, autoInit);
	}

	public void setTableHeightHint(int height)
	{
		// Only valid after createViewer has created the layout data; an earlier call throws
		// NullPointerException.
		this.tableContianerLayoutSpec.heightHint = height;
		layout();
	}

	public void setTableWidthHint(int width)
	{
		this.tableContianerLayoutSpec.widthHint = width;
		layout();
	}

	@Override
	protected void initContents()
	{
		super.initContents();

		// set default sizes
		setTableWidthHint(1);
		// Width and height hints of 1 keep the table from claiming space through its preferred
		// size, so the fill layout decides the size.
		setTableHeightHint(1);

		//Using the CTRL, SHIFT, ALT and arrow keys, users can navigate cells wherever the cell's column allows that
		initKeyboardTraversal(tableViewer);

		// Uses the viewer's label provider, which createTableViewer set to this.labelProvider.
		initColumnEditors(columnFactory, (CompositeTableLabelProvider) tableViewer.getLabelProvider());

		// ignoreDispose is cleared here so that disposing the label provider also releases its
		// observable maps.
		if (labelProvider instanceof ObservableMapTableLabelProvider)
		{
			((ObservableMapTableLabelProvider) labelProvider).ignoreDispose = false;
		}
	}

	@Override
	protected StructuredViewer createViewer()
	{
		Composite tableContainer = new Composite(this, SWT.NONE);
		// Created before the table viewer so that the size-hint setters have a layout spec to
		// change.
		tableContianerLayoutSpec = new GridData(GridData.FILL, GridData.FILL, true, true);
		tableContainer.setLayoutData(tableContianerLayoutSpec);

		tableViewer = createTableViewer(tableContainer);

		return tableViewer;
	}

	/**
	 * Subclasses can override this method to initialize or alter the createTableViewer behavior
	 * @param parent
	 * @return TableViewer to use for display
	 */
	protected TableViewer createTableViewer(Composite parent)
	{
		return createTableViewer(parent, SWT.BORDER | SWT.FULL_SELECTION);
	}

	protected TableViewer createTableViewer(Composite parent, int createTableViewerStyle)
	{
		TableViewer tableViewer = new TableViewer(parent, createTableViewerStyle);

		//Content provider
		tableViewer.setContentProvider(getContentProvider());

		//Table settings
		Table table = tableViewer.getTable();
		table.setHeaderVisible(true);

		//Label provider
		this.labelProvider = createLabelProvider();
		// Set before the column factory is created, because the factory takes this label provider.
		tableViewer.setLabelProvider(this.labelProvider);

		//update the column factory to take the new label provider
		this.columnFactory = new TableColumnFactory(tableViewer, labelProvider, this);
		// The factory's column layout becomes the layout of the table's own container; that
		// container must hold nothing but the table.
		parent.setLayout(columnFactory.getTableColumnLayout());
		//initialize columns for edition
		createColumns(table, columnFactory);

		return tableViewer;
	}

	@Override
	protected CompositeTableLabelProvider createLabelProvider()
	{
		EStructuralFeature[] texts = getColumnLabelFeatures();
		// One observable map per feature, kept in step with the elements known to the content
		// provider; the column order must match createColumns.
		IObservableMap[] textMaps = EMFEditObservables.observeMaps(getEditingDomain(), getContentProvider().getKnownElements(), texts);

		//Set label provider
		CompositeTableLabelProvider labelProvider = new ObservableMapTableLabelProvider(textMaps, getDefautColumnLabelProvider());
		return labelProvider;
	}

	protected ILabelProvider getDefautColumnLabelProvider()
	{
		return ZenlevikElementLabelProvider.NO_IMAGES_INSTANCE;
	}

	protected void initKeyboardTraversal(TableViewer tableViewer)
	{
		new KeyboardTraversal(tableViewer, getNonFocusableColumns());
	}

	protected int[] getNonFocusableColumns()
	{
		// null means every column can take keyboard focus.
		return null;
	}

	protected TableViewer getTableViewer()
	{
		return tableViewer;
	}

	/**
	 * Adds a new item to the list then puts the new item into edit mode.
	 *
	 * @see #getNewItemEditColumn()
	 */
	@Override
	public Object addItem()
	{
		Object newItem = super.addItem();
		// A null item means nothing was added, so there is nothing to edit.
		if (newItem != null)
		{
			// A negative column means no editor is opened; the item is still returned.
			final int editColumn = getNewItemEditColumn();
			if (editColumn >= 0)
			{
				editItem(newItem, editColumn);
			}
		}

		return newItem;
	}

	/**
	 * Returns the column number that should go into edit mode when a new item is added to the
	 * list, or an invalid number to not perform any editing. Returns -1 by default. Subclasses should
	 * override this method if we need to edit the new item once it is added.
	 *
	 * @see #addItem()
	 */
	protected int getNewItemEditColumn()
	{
		return -1;
	}

	public void editItem(Object item, final int column)
	{
		tableViewer.editElement(item, column);
	}

	protected abstract EStructuralFeature[] getColumnLabelFeatures();

	protected abstract void createColumns(Table table, TableColumnFactory tableColumnFactory);

	protected abstract void initColumnEditors(TableColumnFactory tableColumnFactory, CompositeTableLabelProvider labelProvider);

	protected void setColumnLabelProvider(int columnIndex, TableViewerColumn viewerColumn, ILabelProvider columnProvider)
	{
		labelProvider.setColumnLabelProvider(columnIndex, columnProvider);
		if (columnProvider instanceof CellLabelProvider)
		{
			viewerColumn.setLabelProvider((CellLabelProvider) columnProvider);
		}

		if (columnProvider instanceof OwnerDrawLabelProvider)
		{
			// setUpOwnerDraw is called at most once per table, even when several columns are
			// owner-drawn.
			if (!usingOwnerDraw)
			{
				OwnerDrawLabelProvider.setUpOwnerDraw(tableViewer);
				usingOwnerDraw = true;
			}
		}
	}

	public void addEditorActivationListener(ColumnViewerEditorActivationListener listener)
	{
		// Valid only after createViewer has built the viewer.
		Assert.isNotNull(tableViewer, " tableViewer has not been created yet");
		tableViewer.getColumnViewerEditor().addEditorActivationListener(listener);
	}

	public void removeEditorActivationListener(ColumnViewerEditorActivationListener listener)
	{
		Assert.isNotNull(tableViewer, " tableViewer has not been created yet");
		tableViewer.getColumnViewerEditor().removeEditorActivationListener(listener);
	}

	@Override
	public void dispose()
	{
		// Column factory is disposed before the superclass so it can still reach the table while
		// releasing its resources.
		columnFactory.dispose();
		super.dispose();
	}
}
