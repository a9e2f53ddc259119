/*
 * Shows the RequestMappingInput items in an ActionMapping's input-mappings feature as a
 * five-column EditableTable: mapped-as, mapped name, input, type and required. COLUMN_FEATURES
 * gives the feature behind each column's label by index, and columns 3 and 4 replace the default
 * label with a custom provider. Only mapped-as, mapped name and required have editors, and
 * required can be toggled only on REQUESTPARAM inputs. createNewItem returns null.
 */
package org.zenlevik.designer.ui.webcontroller.springmvc;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.zenlevik.core.model.variable.VariableDeclaration;
import org.zenlevik.core.model.web.ActionMapping;
import org.zenlevik.core.model.web.RequestMappingInput;
import org.zenlevik.core.model.web.RequestMappingInputType;
import org.zenlevik.core.model.web.WebPackage;
import org.zenlevik.core.ui.providers.ZenlevikElementLabelProvider;
import org.zenlevik.core.ui.tables.EditableTable;
import org.zenlevik.core.ui.tables.TableColumnFactory;
import org.zenlevik.ui.providers.CompositeTableLabelProvider;
import org.zenlevik.ui.providers.EMFCheckboxLabelProvider;
import org.zenlevik.ui.tables.CellEditablePolicy;
import org.zenlevik.ui.text.PatternTextVerifier;

public class RequestMappingInputsTable extends EditableTable
{

	private static final WebPackage WEBPACKAGE = WebPackage.eINSTANCE;

	/**
	 * Indexed by column. Input appears twice because the Type column reads the same feature but
	 * shows it through TYPELABLEPROVIDER as the declaration's data type.
	 */
	public static final EStructuralFeature[] COLUMN_FEATURES = new EStructuralFeature[]{
		WEBPACKAGE.getRequestMappingInput_MappedAs(),
		WEBPACKAGE.getRequestMappingInput_Value(),
		WEBPACKAGE.getRequestMappingInput_Input(),
		WEBPACKAGE.getRequestMappingInput_Input(),
		WEBPACKAGE.getRequestMappingInput_Required()};

	private TableColumn mappedAsColumn;

	private TableColumn mappedNameColumn;

	private TableColumn inputNameColumn;

	private TableColumn inputTypeColumn;

	private TableColumn requiredColumn;

	public RequestMappingInputsTable(Composite parent, int style) {
		super(parent, style, SWT.NONE);
	}

	protected EStructuralFeature getItemsContainerFeature() {
		return WEBPACKAGE.getActionMapping_InputMappings();
	}

	@Override
	protected void createColumns(Table table, TableColumnFactory factory) {
		this.mappedAsColumn = factory.createWeightedColumn("Mapped As", 15); //$NON-NLS-1$
		this.mappedNameColumn = factory.createWeightedColumn("Mapped Name", 10); //$NON-NLS-1$
		this.inputNameColumn = factory.createWeightedColumn("Input", 10); //$NON-NLS-1$
		this.inputTypeColumn = factory.createWeightedColumn("Type", 10); //$NON-NLS-1$
		this.requiredColumn = factory.createWeightedColumn("Required", 2); //$NON-NLS-1$

		TableViewerColumn tvc = factory.createViewerColumn(this.inputTypeColumn);
		// Index 3 must line up with the Type column's entry in COLUMN_FEATURES.
		super.setColumnLabelProvider(3, tvc, TYPELABLEPROVIDER);
	}

	@Override
	protected void initColumnEditors(TableColumnFactory factory, CompositeTableLabelProvider labelProvider) {
		// Mapped-as is chosen from a fixed list, the values of RequestMappingInputType.
		factory.createDropDownListColumn(this.mappedAsColumn, WEBPACKAGE.getRequestMappingInput_MappedAs(), RequestMappingInputType.VALUES, false);
		// The verifier limits the mapped name to alphanumeric text.
		factory.createEditableTextColumn(this.mappedNameColumn, WEBPACKAGE.getRequestMappingInput_Value(), PatternTextVerifier.AlphanumericOnly);

		TableViewerColumn requiredViewerColumn = factory.createToggleColumn(this.requiredColumn, WEBPACKAGE.getRequestMappingInput_Required());
		// The policy makes the Required toggle editable only for request parameters; the label
		// provider still draws the checkbox for every row.
		factory.getEditingSupport(requiredViewerColumn).setCellEditablePolicy(new RequestMappingEditPolicy());
		super.setColumnLabelProvider(4, requiredViewerColumn, new EMFCheckboxLabelProvider(COLUMN_FEATURES[4]));
	}

	@Override
	protected EStructuralFeature[] getColumnLabelFeatures() {
		return COLUMN_FEATURES;
	}

	/**
	 * Resets required to false for any input not mapped as REQUESTPARAM. It does this with a
	 * SetCommand on the editing domain's command stack, so the change can be undone like any other
	 * edit; null input does nothing.
	 */
	protected void clearRequiredAttribute(RequestMappingInput input) {
		if ((input != null) && !input.getMappedAs().equals(RequestMappingInputType.REQUESTPARAM)) {
			Command command = SetCommand.create(this.getEditingDomain(), input, WebPackage.eINSTANCE.getRequestMappingInput_Required(), false);
			this.getEditingDomain().getCommandStack().execute(command);
		}
	}

	public ActionMapping getRequestMapping() {
		return (ActionMapping) this.getModel();
	}

	@Override
	protected Object createNewItem() {
		return null;
	}

	/**
	 * For a VariableDeclaration it shows the label of its data type. Any other element falls back
	 * to LabelProvider, which gives the toString value, or an empty string for null.
	 */
	private static final ILabelProvider TYPELABLEPROVIDER = new LabelProvider() {
		@Override
		public String getText(Object element) {
			if (element instanceof VariableDeclaration) {
				final VariableDeclaration vd = (VariableDeclaration) element;
				return ZenlevikElementLabelProvider.NO_IMAGES_INSTANCE.getText(vd.getDataType());
			}
			return super.getText(element);
		}
	};

	/**
	 * Returns true only when the row's mappedAs is REQUESTPARAM; a null selection returns false.
	 * This matches the rule enforced by clearRequiredAttribute.
	 */
	private class RequestMappingEditPolicy implements CellEditablePolicy {
		@Override
		public boolean isEditable(CellEditor editor, Object selectedObject) {
			final RequestMappingInput input = (RequestMappingInput) selectedObject;

			if ((input != null) && input.getMappedAs().equals(RequestMappingInputType.REQUESTPARAM)) {
				return true;
			}
			return false;
		}
	}

}
