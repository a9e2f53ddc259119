/*
 * Lists a WebController's action mappings in an EditableTable with operation, URL and launch-link
 * columns. The operation column is labelled by the element label provider. The link column draws
 * every row as underlined blue "launch" text, and when a cell editor is activated it hands that
 * row's ActionMapping to the IActivityLinkProvider's default action. No new rows are created, and
 * no edit writes back to the model.
 */
package org.zenlevik.designer.ui.webcontroller.springmvc;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.zenlevik.core.model.web.ActionMapping;
import org.zenlevik.core.model.web.WebController;
import org.zenlevik.core.model.web.WebPackage;
import org.zenlevik.core.ui.forms.IActivityLinkProvider;
import org.zenlevik.core.ui.providers.ZenlevikElementLabelProvider;
import org.zenlevik.core.ui.tables.EditableTable;
import org.zenlevik.core.ui.tables.TableColumnFactory;
import org.zenlevik.eclipse.emf.ModelProvider;
import org.zenlevik.ui.providers.CompositeTableLabelProvider;

public class RequestMappingsTable extends EditableTable {

	private static final String LAUNCH = Messages.RequestMappingsTable_launch;

	private static final WebPackage WEBPACKAGE = WebPackage.eINSTANCE;

	/**
	 * Indexed by column. URL is listed twice because the link column needs an entry at index 2,
	 * but LinkLabelProvider replaces its text with LAUNCH.
	 */
	public static final EStructuralFeature[] COLUMN_FEATURES = new EStructuralFeature[]{WEBPACKAGE
			.getActionMapping_Operation(),
			WEBPACKAGE.getActionMapping_Url(),
			WEBPACKAGE.getActionMapping_Url()};


	private TableColumn operationColumn;

	private TableColumn urlColumn;

	private TableColumn linkColumn;

	private IActivityLinkProvider linkProvider;

	private FormToolkit toolkit;

	public RequestMappingsTable(Composite parent, int style, FormToolkit toolkit, IActivityLinkProvider linkProvider) {
		super(parent, style, SWT.NONE);
		this.linkProvider = linkProvider;
		this.toolkit = toolkit;
	}

	protected EStructuralFeature getItemsContainerFeature() {
		return WEBPACKAGE.getWebController_ActionMappings();
	}

	@Override
	protected void createColumns(Table table, TableColumnFactory factory) {
		this.operationColumn = factory.createWeightedColumn(Messages.RequestMappingsTable_0, 45);
		this.urlColumn = factory.createWeightedColumn(Messages.RequestMappingsTable_1, 55);
		this.linkColumn = factory.createWeightedColumn(LAUNCH, 10);

		TableViewerColumn tvc = factory.createViewerColumn(this.operationColumn);
		super.setColumnLabelProvider(0, tvc, ZenlevikElementLabelProvider.DEFAULT_INSTANCE);
	}

	@Override
	protected void initColumnEditors(TableColumnFactory factory, CompositeTableLabelProvider labelProvider) {
		TableViewerColumn viewerColumn = factory.createViewerColumn(this.linkColumn);
		// This editing support is what makes activating a link cell run the provider's action,
		// since activation creates the cell editor.
		viewerColumn.setEditingSupport(new HyperlinkEditingSupport(viewerColumn.getViewer()));
		super.setColumnLabelProvider(2, viewerColumn, new LinkLabelProvider());

	}

	@Override
	protected EStructuralFeature[] getColumnLabelFeatures() {
		return COLUMN_FEATURES;
	}

	public WebController getController() {
		return (WebController) this.getModel();
	}

	@Override
	protected Object createNewItem() {
		return null;
	}

	/**
	 * Display.getCurrent returns null off the UI thread, so this styler must only be applied
	 * during UI-thread painting.
	 */
	private StyledString.Styler styler = new StyledString.Styler(){
		@Override
		public void applyStyles(TextStyle textStyle) {
			textStyle.underline = true;
			textStyle.foreground = Display.getCurrent().getSystemColor(SWT.COLOR_BLUE);
		}
	};

	private class LinkLabelProvider extends StyledCellLabelProvider implements ILabelProvider {

		public LinkLabelProvider() {
			super();
		}

		@Override
		public void update(ViewerCell cell) {
			Object element = cell.getElement();
			// The styler covers the whole string, so the style ranges copied to the cell span the
			// full LAUNCH text before super.update draws it.
			StyledString styledString = new StyledString(getText(element), styler);
			cell.setText(styledString.toString());
			cell.setStyleRanges(styledString.getStyleRanges());
			super.update(cell);
		}

		@Override
		public Image getImage(Object element) {
			return null;
		}

		@Override
		public String getText(Object element) {
			return LAUNCH;
		}

	}

	private class HyperlinkEditingSupport extends EditingSupport {

		public HyperlinkEditingSupport(ColumnViewer viewer) {
			super(viewer);
		}

		@Override
		protected boolean canEdit(Object element) {
			return (element instanceof ActionMapping);
		}

		@Override
		protected CellEditor getCellEditor(Object element) {
			// canEdit already rejects anything that is not an ActionMapping, so the null result is
			// not reached through normal editing.
			ActivityLinkProviderCellEditor editor = null;
			if (element instanceof ActionMapping) {
				editor = new ActivityLinkProviderCellEditor((Composite)this.getViewer().getControl(), SWT.NONE, (ActionMapping)element);
			}
			return editor;
		}

		@Override
		protected Object getValue(Object element) {
			// The URL returned here is stored by doSetValue; the action itself reads the mapping
			// through getModel.
			return ((ActionMapping)element).getUrl();
		}

		/**
		 * Left empty so that activating a link never changes the mapping.
		 */
		@Override
		protected void setValue(Object element, Object value) {
		}

	}

	/**
	 * Acts as a cell editor that has no widget. activate runs the link provider's default action,
	 * and the editor itself serves as the ModelProvider that gives that action the row's
	 * ActionMapping.
	 */
	private class ActivityLinkProviderCellEditor extends CellEditor implements ModelProvider {

		private Object value;
		private EObject model;

		public ActivityLinkProviderCellEditor(Composite parent, int style, EObject model) {
			super(parent, style);
			this.model = model;
			// With no control to validate, the value is marked valid from the start.
			setValueValid(true);
		}

		@Override
		protected Control createControl(Composite parent) {
			return null;
		}

		@Override
		protected Object doGetValue() {
			return this.value;
		}

		@Override
		public void activate(ColumnViewerEditorActivationEvent activationEvent) {
			// Replaces the usual activation with the default action, passing this editor so that
			// getModel yields the clicked row's mapping.
			linkProvider.takeDefaultAction(this);
		}

		@Override
		protected void doSetFocus() {
			// Does nothing...
		}

		@Override
		protected void doSetValue(Object value) {
			this.value = value;
		}

		@Override
		public EObject getModel() {
			return this.model;
		}

	}
}
