package org.zenlevik.core.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;
import org.zenlevik.core.model.bean.BeanPackage;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.service.Operation;
import org.zenlevik.designer.ui.operation.editor.InputsTable;

/** B12 editable tables: the inputs table of an operation adds and deletes rows through commands that undo. */
class EditableTableTest {

	@Test
	void addAndRemoveButtonsEditTheOperationsInputs() throws Exception {
		Operation operation = Models.create(Models.project("editableTable"), "", CommonZenlevikTypes.SWOPERATION, "placeOrder");
		Ui.run(() -> {
			Shell shell = new Shell(Ui.page().getWorkbenchWindow().getShell());
			shell.setLayout(new FillLayout());
			try {
				AdapterFactoryEditingDomain domain = new AdapterFactoryEditingDomain(
						new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE), new BasicCommandStack());
				InputsTable table = new InputsTable(shell, SWT.NONE);
				table.setItemsContainerFeature(BeanPackage.eINSTANCE.getMethod_Inputs());
				table.init(domain);
				table.setModel(operation);
				table.getAddButton().notifyListeners(SWT.Selection, new Event());
				assertEquals(1, operation.getInputs().size());
				String name = operation.getInputs().get(0).getName();
				assertEquals("Input_", name.substring(0, 6));
				Table rows = Ui.all(table, Table.class).get(0);
				assertEquals(1, rows.getItemCount());
				assertEquals(name, rows.getItem(0).getText(1));
				table.setSelection(operation.getInputs().get(0));
				table.getRemoveButton().notifyListeners(SWT.Selection, new Event());
				assertEquals(0, operation.getInputs().size());
				assertEquals(0, rows.getItemCount());
				domain.getCommandStack().undo();
				assertEquals(name, operation.getInputs().get(0).getName());
				assertEquals(1, rows.getItemCount());
			} finally {
				shell.dispose();
			}
			return null;
		});
	}
}
