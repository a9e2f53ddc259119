package org.zenlevik.core.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.Test;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.context.ContextFactory;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.ui.dialogs.ZenlevikObjectSelectionDialog;
import org.zenlevik.designer.ui.controls.ZenlevikElementSelectionField;

/** Element chooser: the chooser button of a selection field opens the element dialog of its context and returns the pick. */
class ElementChooserTest {

	@Test
	void chooserButtonPutsThePickedDataTypeInTheField() throws Exception {
		IProject project = Models.project("elementChooser");
		Core customer = Models.create(project, "shop", CommonZenlevikTypes.DATATYPE, "Customer");
		Models.create(project, "shop", CommonZenlevikTypes.DATATYPE, "Order");
		Ui.run(() -> {
			Shell shell = new Shell(Ui.page().getWorkbenchWindow().getShell());
			shell.setLayout(new FillLayout());
			try {
				ZenlevikElementSelectionField field = new ZenlevikElementSelectionField(shell, SWT.NONE, CommonZenlevikTypes.DATATYPE);
				field.setContext(ContextFactory.createProjectContext(customer, CommonZenlevikTypes.DATATYPE));
				shell.open();
				pickInDialog("Order");
				Button chooser = Ui.all(field, Button.class).get(0);
				chooser.notifyListeners(SWT.Selection, new Event());
				assertNotNull(field.getTextField().getSelectedObject());
				assertEquals("Order", ((Core) field.getTextField().getSelectedObject()).getName());
				assertEquals("shop.Order", field.getTextField().getTextControl().getText());
			} finally {
				shell.dispose();
			}
			return null;
		});
	}

	/** Once the element dialog that is about to open lists an item of that text, selects it and presses OK. */
	static void pickInDialog(String text) {
		Display display = Display.getCurrent();
		display.timerExec(100, new Runnable() {
			int tries;

			@Override
			public void run() {
				for (Shell shell : display.getShells()) {
					if (shell.getData() instanceof ZenlevikObjectSelectionDialog && !shell.isDisposed()) {
						Table table = Ui.all(shell, Table.class).get(0);
						TableItem[] items = table.getItems();
						for (int index = 0; index < items.length; index++) {
							if (text.equals(items[index].getText())) {
								table.setSelection(index);
								table.notifyListeners(SWT.Selection, new Event());
								Ui.find(shell, Button.class, IDialogConstants.OK_LABEL).notifyListeners(SWT.Selection, new Event());
								return;
							}
						}
					}
				}
				if (tries++ < 100) {
					display.timerExec(100, this);
				}
			}
		});
	}
}
