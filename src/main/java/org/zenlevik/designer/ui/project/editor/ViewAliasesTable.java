/*
 * Editable table of a web application's view aliases, each pairing a URL with a view resource
 * under the web root. Column creation, label features, sorters and editors all use the same order
 * (URL at index 0, view at index 1), so changing one means changing the others. The URL cell
 * accepts only the characters allowed by URL_VERIFIER and gets a leading slash on commit. A new
 * row is created only after the user picks a view file in the web-root dialog.
 */
package org.zenlevik.designer.ui.project.editor;

import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.context.IZenlevikElementProvider;
import org.zenlevik.core.model.web.ViewAlias;
import org.zenlevik.core.model.web.WebApplication;
import org.zenlevik.core.model.web.WebPackage;
import org.zenlevik.core.ui.dialogs.ProjectFileSelectionDialog;
import org.zenlevik.core.ui.tables.EditableTable;
import org.zenlevik.core.ui.tables.TableColumnFactory;
import org.zenlevik.core.ui.tables.WebRootFileCellEditor;
import org.zenlevik.core.ui.util.UIModelUtils;
import org.zenlevik.designer.ui.project.Messages;
import org.zenlevik.ui.providers.CompositeTableLabelProvider;
import org.zenlevik.ui.tables.DataBindingTextEditSupport;
import org.zenlevik.ui.text.PatternTextVerifier;

public class ViewAliasesTable extends EditableTable implements IZenlevikElementProvider {
	/**
	 * The first pattern checks each typed character, the second the whole text: slashes, percent
	 * signs, underscores, dots, ASCII letters and digits only, so "/shop/index.do" passes while a
	 * space or '?' is refused.
	 */
	private static final PatternTextVerifier URL_VERIFIER = new PatternTextVerifier("[/%_a-zA-Z0-9/\\.]", "^[/%_a-zA-Z0-9/\\.]*$");
	private static final EAttribute VIEW_FEATURE = WebPackage.eINSTANCE.getViewAlias_View();
	private static final EAttribute URL_FEATURE = WebPackage.eINSTANCE.getViewAlias_Url();
	private TableColumn urlColumn;
	private TableColumn viewResourceColumn;

	/**
	 * Constructor method for invoking {@link EditableTable#EditableTable(Composite, int)}
	 *
	 * @param parent
	 * @param style
	 */
	public ViewAliasesTable(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * Constructor method for invoking
	 * {@link EditableTable#EditableTable(Composite, int, int)}
	 *
	 * @param parent
	 * @param style
	 * @param buttonsPosition
	 */
	public ViewAliasesTable(Composite parent, int style, int buttonsPosition) {
		super(parent, style, buttonsPosition);
	}

	@Override
	protected void createColumns(Table table, TableColumnFactory columnFactory) {
		// Equal weights of 1 give the URL and view columns the same share of the table width.
		urlColumn = columnFactory.createWeightedColumn(Messages.ViewAliasesTable_urlColumn_label, 1);
		viewResourceColumn = columnFactory.createWeightedColumn(Messages.ViewAliasesTable_resourceColumn_label, 1);
	}

	@Override
	protected EStructuralFeature[] getColumnLabelFeatures() {
		// Order must match the columns created in createColumns: URL first, then view.
		return new EStructuralFeature[] { URL_FEATURE, VIEW_FEATURE };
	}

	@Override
	protected int getNewItemEditColumn() {
		// Index 0 is the URL column, so a newly added row starts editing its URL.
		return 0;
	}

	@Override
	protected void initColumnEditors(TableColumnFactory columnFactory, CompositeTableLabelProvider labelProvider) {
		DataBindingTextEditSupport urlEditor = columnFactory.createEditableTextColumn(urlColumn, URL_FEATURE, URL_VERIFIER);
		// set converter to ensure that URL mappings start with '/'
		urlEditor.setEditorToModelConverter(new Converter(String.class, URL_FEATURE.getEType()) {

			// Prefixes a slash when one is missing: "home" becomes "/home", "/home" is left as it
			// is, and null passes through unchanged.
			public Object convert(Object fromObject) {
				String stringGiven = (String) fromObject;
				if (stringGiven != null && !stringGiven.startsWith("/")) {
					stringGiven = '/' + stringGiven;
				}
				return stringGiven;
			}
		});
		// Sorter indices 0 and 1 match the positions in getColumnLabelFeatures.
		columnFactory.createColumnSorter(urlColumn, 0, labelProvider);

		// The view column is edited through a web-root file picker; this table is passed in as
		// well.
		CellEditor cellEditor = new WebRootFileCellEditor(getTableViewer(), this);
		columnFactory.createEMFEditColumn(viewResourceColumn, VIEW_FEATURE, cellEditor);
		columnFactory.createColumnSorter(viewResourceColumn, 1, labelProvider);
	}

	@Override
	public WebApplication getModel() {
		return (WebApplication) super.getModel();
	}

	@Override
	protected Object createNewItem() {
		ViewAlias newMapping = null;
		// The dialog browses the web project associated with the model's project.
		IProject webProject = UIModelUtils.getWebProject(getModel().getProject());
		// launch war project file/folder dialog
		ProjectFileSelectionDialog dialog = ProjectFileSelectionDialog.getWebRootFolderInstance(getShell(), webProject);
		dialog.setMessage(Messages.ViewAliasesTable_selectViewResourceDialog_message);
		dialog.setTitle(Messages.ViewAliasesTable_selectViewResourceDialog_title);
		// Cancelling the dialog leaves newMapping null, so nothing is created; on OK the alias
		// starts with URL "/" and the selected file path as its view.
		if (dialog.open() == Dialog.OK) {
			newMapping = (ViewAlias) ZenlevikModelFactory.createInstance(ViewAlias.class);
			newMapping.setUrl("/");
			newMapping.setView(dialog.getSelectedFilePath(true));
		}
		return newMapping;
	}

	/**
	 * The WebApplication view-aliases feature is the list rows are added to and read from.
	 */
	protected EStructuralFeature getItemsContainerFeature() {
		return WebPackage.eINSTANCE.getWebApplication_ViewAliases();
	}

	/**
	 * Supplies the edited WebApplication as this table's element.
	 */
	public IZenlevikElement getElement() {
		return getModel();
	}
}
