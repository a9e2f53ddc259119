package org.zenlevik.core.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.zenlevik.core.model.bean.BeanPackage;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.service.Operation;
import org.zenlevik.core.model.type.CollectionType;
import org.zenlevik.core.model.type.ComplexDataType;
import org.zenlevik.core.model.variable.VariableDeclaration;
import org.zenlevik.designer.ui.operation.editor.InputsTable;

/** Editable tables: the inputs table of an operation adds, edits and deletes rows through commands that undo. */
class EditableTableTest {

	@Test
	void addAndRemoveButtonsEditTheOperationsInputs() throws Exception {
		Operation operation = Models.create(Models.project("editableTable"), "", CommonZenlevikTypes.SWOPERATION, "placeOrder");
		Ui.run(() -> {
			InputsTable table = inputsTable(operation);
			try {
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
				table.getEditingDomain().getCommandStack().undo();
				assertEquals(name, operation.getInputs().get(0).getName());
				assertEquals(1, rows.getItemCount());
			} finally {
				table.getShell().dispose();
			}
			return null;
		});
	}

	@Test
	void twoRowsNamedOneAfterTheOtherKeepTheirNames() throws Exception {
		Operation operation = Models.create(Models.project("editableTableNames"), "", CommonZenlevikTypes.SWOPERATION, "register");
		runLoggingNoError(() -> {
			InputsTable table = inputsTable(operation);
			try {
				Table rows = Ui.all(table, Table.class).get(0);
				table.getAddButton().notifyListeners(SWT.Selection, new Event());
				cellEditor(rows, Text.class).setText("first");
				table.getAddButton().notifyListeners(SWT.Selection, new Event());
				assertEquals(operation.getInputs().get(1).getName(), cellEditor(rows, Text.class).getText());
				cellEditor(rows, Text.class).setText("second");
				table.editItem(operation.getInputs().get(0), 1);
				assertEquals("first", operation.getInputs().get(0).getName());
				assertEquals("second", operation.getInputs().get(1).getName());
				assertEquals("second", rows.getItem(1).getText(1));
			} finally {
				table.getShell().dispose();
			}
			return null;
		});
	}

	@Test
	void aTypeChosenInTheTypeCellIsStoredAndShown() throws Exception {
		IProject project = Models.project("editableTableType");
		Operation operation = Models.create(project, "", CommonZenlevikTypes.SWOPERATION, "find");
		Models.create(project, "", CommonZenlevikTypes.DATATYPE, "Customer");
		InputsTable table = Ui.call(() -> inputsTable(operation));
		try {
			Window dialog = openDialog(editCell(table, operation, 2));
			SelectionDialogsTest.waitForItems(dialog, list -> list.contains("Customer"));
			SelectionDialogsTest.pick(dialog, "Customer");
			assertEquals("Customer", Ui.call(() -> ((ComplexDataType) operation.getInputs().get(0).getDataType()).getType().getName()));
			TableItem row = Ui.call(() -> Ui.all(table, Table.class).get(0).getItem(0));
			assertEquals("Customer", Ui.call(() -> row.getText(2)));
			assertNotNull(Ui.call(() -> row.getImage(2)));
		} finally {
			Ui.run(() -> {
				table.getShell().dispose();
				return null;
			});
		}
	}

	@Test
	void aCollectionTypeChosenFromItsCellIsStored() throws Exception {
		Operation operation = Models.create(Models.project("editableTableCollection"), "", CommonZenlevikTypes.SWOPERATION, "list");
		InputsTable table = Ui.call(() -> inputsTable(operation));
		try {
			Button button = editCell(table, operation, 4);
			Rectangle shown = Ui.call(() -> {
				Table rows = Ui.all(table, Table.class).get(0);
				return rows.getClientArea().intersection(Display.getDefault().map(button.getParent(), rows, button.getBounds()));
			});
			assertEquals(Ui.call(button::getSize).x, shown.width, "the button of the cell is hidden");
			Window dialog = openDialog(button);
			Ui.run(() -> {
				Button list = Ui.find(dialog.getShell(), Button.class, "List");
				list.setSelection(true);
				list.notifyListeners(SWT.Selection, new Event());
				Dialogs.press(dialog.getShell(), IDialogConstants.OK_LABEL);
				return null;
			});
			VariableDeclaration input = operation.getInputs().get(0);
			assertEquals(CollectionType.LIST, Ui.call(input::getCollectionType));
			Ui.run(() -> {
				table.getEditingDomain().getCommandStack().undo();
				return null;
			});
			assertEquals(CollectionType.DEFAULT, Ui.call(input::getCollectionType));
		} finally {
			Ui.run(() -> {
				table.getShell().dispose();
				return null;
			});
		}
	}

	/** Runs the code on the UI thread and fails when an error is logged meanwhile. */
	private static void runLoggingNoError(Callable<?> code) {
		List<String> errors = new ArrayList<>();
		ILogListener listener = (status, plugin) -> {
			if (status.getSeverity() == IStatus.ERROR) {
				errors.add(status.getMessage());
			}
		};
		Platform.addLogListener(listener);
		try {
			Ui.run(code);
		} finally {
			Platform.removeLogListener(listener);
		}
		assertEquals(List.of(), errors);
	}

	/** An operation's inputs table in a shell of its own, with an editing domain of its own. */
	private static InputsTable inputsTable(Operation operation) {
		Shell shell = new Shell(Ui.page().getWorkbenchWindow().getShell());
		shell.setLayout(new FillLayout());
		InputsTable table = new InputsTable(shell, SWT.NONE);
		table.setItemsContainerFeature(BeanPackage.eINSTANCE.getMethod_Inputs());
		table.init(new AdapterFactoryEditingDomain(new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE),
				new BasicCommandStack()));
		table.setModel(operation);
		shell.setSize(600, 300);
		shell.open();
		return table;
	}

	/** Adds an input, opens the editor of its cell in the column and hands back the button of that editor. */
	private static Button editCell(InputsTable table, Operation operation, int column) {
		return Ui.call(() -> {
			table.getAddButton().notifyListeners(SWT.Selection, new Event());
			table.editItem(operation.getInputs().get(0), column);
			return cellEditor(Ui.all(table, Table.class).get(0), Button.class);
		});
	}

	/** Presses the button and hands back the dialog it opens. */
	private static Window openDialog(Button button) throws InterruptedException {
		Set<Shell> before = Ui.call(() -> new HashSet<>(Arrays.asList(Display.getDefault().getShells())));
		Display.getDefault().asyncExec(() -> button.notifyListeners(SWT.Selection, new Event()));
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			Window dialog = Ui.call(() -> Arrays.stream(Display.getDefault().getShells()).filter(s -> s.isVisible() && !before.contains(s))
					.map(s -> (Window) s.getData()).findFirst().orElse(null));
			if (dialog != null) {
				return dialog;
			}
		}
		throw new AssertionError("no dialog opened");
	}

	/** The widget of that type in the cell editor open in the table. */
	private static <W extends Control> W cellEditor(Table rows, Class<W> type) {
		return Ui.all(rows, type).stream().filter(w -> w.getVisible() && w.getParent().getVisible()).findFirst().orElseThrow();
	}
}
