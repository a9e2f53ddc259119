package org.zenlevik.core.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.Test;
import org.zenlevik.core.model.Language;
import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.action.step.StepPackage;
import org.zenlevik.core.model.action.step.impl.StepImpl;
import org.zenlevik.core.model.context.DesignContext;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.service.Operation;
import org.zenlevik.core.model.type.PrimitiveType;
import org.zenlevik.core.model.variable.VariableDeclaration;
import org.zenlevik.core.ui.contentassist.ContentAssistInstallManager;
import org.zenlevik.designer.ui.controls.ZenlevikElementTextControl;
import org.zenlevik.designer.ui.controls.expressioneditor.ExpressionEditor;
import org.zenlevik.designer.ui.controls.expressioneditor.ExpressionEditorContextProviderAdapter;

/** Expression editor (functions and variables inserted), content assist in its expression field. */
class ExpressionEditorTest {

	/** An expression editor on the variables of an operation with the inputs customer and count; functions shown when asked. */
	private static ExpressionEditor open(String projectName, boolean functions, StepImpl step) throws Exception {
		Operation operation = Models.create(Models.project(projectName), "", CommonZenlevikTypes.SWOPERATION, "placeOrder");
		for (String name : new String[] { "customer", "count" }) {
			VariableDeclaration input = ZenlevikModelFactory.createInstance(VariableDeclaration.class);
			input.setName(name);
			input.setDataType(PrimitiveType.TEXT.getPrimitiveDataType());
			operation.getInputs().add(input);
		}
		return Ui.call(() -> {
			ExpressionEditor editor = new ExpressionEditor(Ui.page().getWorkbenchWindow().getShell(), new ExpressionEditorContextProviderAdapter() {
				@Override
				public ZenlevikType getExpressionType() {
					return CommonZenlevikTypes.VARIABLETEXT;
				}

				@Override
				public String getInitialValue() {
					return "";
				}

				@Override
				public boolean showFunctions() {
					return functions;
				}

				@Override
				public IModelContext getContext() {
					return new DesignContext(operation);
				}

				@Override
				public ContentAssistInstallManager bindZenlevikElementTextControlToLanguage(ZenlevikElementTextControl control) {
					return step == null ? null : new ContentAssistInstallManager(step, control);
				}
			});
			editor.setBlockOnOpen(false);
			editor.open();
			return editor;
		});
	}

	@Test
	void insertsTheChosenFunctionAndVariable() throws Exception {
		ExpressionEditor editor = open("expressionFunctions", true, null);
		Ui.run(() -> {
			Shell shell = editor.getShell();
			Text expression = Ui.find(shell, Text.class, "");
			MenuItem trim = item(item(item(shell.getMenuBar(), "Insert").getMenu(), "String Functions").getMenu(), "String trim(String)");
			trim.notifyListeners(SWT.Selection, new Event());
			assertEquals("trim(String)", expression.getText());
			// a double click in the variable tree inserts the variable
			Tree variables = Ui.all(shell, Tree.class).get(0);
			variables.setSelection(variables.getItem(0));
			variables.notifyListeners(SWT.DefaultSelection, new Event());
			assertEquals("trim(String)${count}", expression.getText());
			String text = expression.getText();
			Ui.find(shell, org.eclipse.swt.widgets.Button.class, "OK").notifyListeners(SWT.Selection, new Event());
			assertEquals(Window.OK, editor.getReturnCode());
			assertEquals(text, editor.getFirstResult());
			return null;
		});
	}

	@Test
	void contentAssistProposesTheVariablesOfTheOperation() throws Exception {
		StepImpl groovyStep = new StepImpl(StepPackage.eINSTANCE.getStep_Language().getEContainingClass()) {
		};
		groovyStep.eSet(StepPackage.eINSTANCE.getStep_Language(), Language.GROOVY);
		ExpressionEditor editor = open("expressionAssist", false, groovyStep);
		Ui.run(() -> {
			// a language changed there and back leaves one assist
			groovyStep.eSet(StepPackage.eINSTANCE.getStep_Language(), Language.JAVA);
			groovyStep.eSet(StepPackage.eINSTANCE.getStep_Language(), Language.GROOVY);
			Text expression = Ui.find(editor.getShell(), Text.class, "");
			expression.setFocus();
			Event key = new Event();
			key.character = '{';
			expression.notifyListeners(SWT.KeyDown, key);
			return null;
		});
		List<String> proposals = new ArrayList<>();
		for (int wait = 0; wait < 50 && proposals.isEmpty(); wait++) {
			Thread.sleep(100);
			proposals = Ui.call(() -> {
				List<String> texts = new ArrayList<>();
				for (Shell shell : Display.getCurrent().getShells()) {
					for (Table table : shell.isVisible() ? Ui.all(shell, Table.class) : List.<Table>of()) {
						for (TableItem item : table.getItems()) {
							texts.add(item.getText());
						}
					}
				}
				return texts;
			});
		}
		Ui.run(() -> editor.close());
		assertEquals(List.of("count - expressionAssist", "customer - expressionAssist"), proposals);
	}

	private static MenuItem item(Menu menu, String text) {
		for (MenuItem item : menu.getItems()) {
			if (text.equals(item.getText())) {
				return item;
			}
		}
		throw new AssertionError("no menu item " + text);
	}
}
